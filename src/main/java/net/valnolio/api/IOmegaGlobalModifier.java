/*
 * Groups thirteen modifier getters. Each default returns 1.0 for a multiplier or 0.0 for a bonus,
 * values that leave a product or sum unchanged, so an implementer overrides only what it alters.
 * Most of these signatures are also declared in IBindingVow, IClan, IPhysicalTrait, ISoul and
 * ITrait, none of which extends this interface.
 */
package net.valnolio.api;

import net.minecraft.world.entity.LivingEntity;
import net.valnolio.capability.IOmegaPlayerData;

/* Shared interface for all elements that participate in the global
 * math pipeline getters. */

public interface IOmegaGlobalModifier {
    default float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getSimpleDomainLevelBonus(LivingEntity entity, IOmegaPlayerData cap) { return 0.0f; }
    default float getDaDrainMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getDaLevelBonus(LivingEntity entity, IOmegaPlayerData cap) { return 0.0f; }
    default float getDomainExpansionMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getRctEfficiencyMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getRctFatigueMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getGuardDamageMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getGuardDurationMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    /**
     * isWeapon lets an implementation return different damage factors for weapon and non-weapon
     * damage.
     */
    default float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) { return 1.0f; }
    default float getTechniqueCostMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default double getBlackFlashChanceBonus(LivingEntity entity, IOmegaPlayerData cap) { return 0.0d; }
    default double getBarrageSpeedModifier(LivingEntity entity, IOmegaPlayerData cap) { return 0.0d; }
}
