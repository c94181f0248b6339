// Stand-in for the game's damage source factory: plain, not the real code.
package net.minecraft.world.damagesource;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Each factory method gives a source of its own damage type, named after the method. */
public class DamageSources {
    private static DamageSource of(String type, Entity causing) { return new DamageSource(DamageTypes.key(type), causing); }

    public DamageSource m_269425_() { return of("m_269425_", null); }
    public DamageSource m_269341_() { return of("m_269341_", null); }
    public DamageSource m_269264_() { return of("m_269264_", null); }
    public DamageSource m_269036_(Entity direct, Entity causing) { return of("m_269036_", causing); }
    public DamageSource m_269374_(LivingEntity attacker) { return of("m_269374_", attacker); }
    public DamageSource m_269285_(LivingEntity attacker) { return of("m_269285_", attacker); }
}
