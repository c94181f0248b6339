// Stand-in for the game's damage source: plain, not the real code.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;

public class DamageSource {
    private final ResourceKey<DamageType> type;
    private final Entity causing;

    public DamageSource(ResourceKey<DamageType> type, Entity causing) { this.type = type; this.causing = causing; }

    public boolean m_276093_(ResourceKey<DamageType> key) { return type.equals(key); }
    /** The entity responsible (e.g. the shooter), or null. */
    public Entity m_7639_() { return causing; }
    @Override public String toString() { return "DamageSource[" + type.m_135782_() + "]"; }
}
