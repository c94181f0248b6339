// Stand-in for the game's built-in damage type keys: plain, not the real code.
package net.minecraft.world.damagesource;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

/** Each key is named after its field. */
public class DamageTypes {
    static final ResourceKey<Registry<DamageType>> REGISTRY = ResourceKey.m_135788_(new ResourceLocation("damage_type"));
    public static final ResourceKey<DamageType> f_268433_ = key("f_268433_");
    public static final ResourceKey<DamageType> f_268440_ = key("f_268440_");
    public static final ResourceKey<DamageType> f_268441_ = key("f_268441_");
    public static final ResourceKey<DamageType> f_268448_ = key("f_268448_");
    public static final ResourceKey<DamageType> f_268464_ = key("f_268464_");
    public static final ResourceKey<DamageType> f_268515_ = key("f_268515_");
    public static final ResourceKey<DamageType> f_268534_ = key("f_268534_");
    public static final ResourceKey<DamageType> f_268565_ = key("f_268565_");
    public static final ResourceKey<DamageType> f_268566_ = key("f_268566_");
    public static final ResourceKey<DamageType> f_268671_ = key("f_268671_");
    public static final ResourceKey<DamageType> f_268679_ = key("f_268679_");
    public static final ResourceKey<DamageType> f_268724_ = key("f_268724_");
    public static final ResourceKey<DamageType> f_286979_ = key("f_286979_");

    /**
     * Key paths here are the field names, where the game names each damage type by a readable
     * word, as in minecraft:generic.
     */
    static ResourceKey<DamageType> key(String name) { return ResourceKey.m_135785_(REGISTRY, new ResourceLocation("minecraft", name)); }
}
