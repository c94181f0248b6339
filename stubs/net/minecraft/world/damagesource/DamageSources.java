// Stand-in for the game's damage source factory: plain, not the real code.
package net.minecraft.world.damagesource;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;

/** Each factory method gives a source of the damage type the game's method gives. */
public class DamageSources {
    private static DamageSource of(ResourceKey<DamageType> type, Entity causing) { return new DamageSource(type, causing); }

    public DamageSource m_269425_() { return of(DamageTypes.f_268515_, null); }
    public DamageSource m_269341_() { return of(DamageTypes.f_268724_, null); }
    public DamageSource m_269264_() { return of(DamageTypes.f_268433_, null); }
    public DamageSource m_287172_() { return of(DamageTypes.f_286979_, null); }
    public DamageSource m_269036_(Entity direct, Entity causing) { return of(direct != null && causing != null ? DamageTypes.f_268448_ : DamageTypes.f_268565_, causing); }
    public DamageSource m_269374_(Entity attacker) { return of(DamageTypes.f_268440_, attacker); }
    public DamageSource m_269285_(Entity attacker) { return of(DamageTypes.f_268679_, attacker); }
    public DamageSource m_269333_(LivingEntity attacker) { return of(DamageTypes.f_268566_, attacker); }
    public DamageSource m_269075_(Player attacker) { return of(DamageTypes.f_268464_, attacker); }
}
