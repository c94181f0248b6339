// Stand-in for the game's BiomeTags: plain, not the real code. Ids named after what the mod checks.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.biome.Biome;

public final class BiomeTags {
    public static final TagKey<Biome> f_207612_ = tag("is_nether");
    public static final TagKey<Biome> f_215818_ = tag("is_end");
    public static final TagKey<Biome> f_215802_ = tag("is_snowy");
    public static final TagKey<Biome> f_207610_ = tag("is_jungle");
    public static final TagKey<Biome> f_207607_ = tag("is_desert");

    private BiomeTags() {}

    private static TagKey<Biome> tag(String name) { return TagKey.m_203882_(Registries.f_256952_, new ResourceLocation(name)); }
}
