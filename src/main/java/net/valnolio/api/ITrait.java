/*
 * Defines a trait by id and optional tooltip, with neutral modifier getters, a hasGodKi flag that
 * is false by default, and add, remove, tick and hurt hooks receiving the entity and its
 * IOmegaPlayerData. Its members match IPhysicalTrait, except that it has getTraitId in place of
 * getPhysicalTraitId and no getBarrageSpeedModifier.
 */
package net.valnolio.api;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.valnolio.capability.IOmegaPlayerData;

public interface ITrait {

    String getTraitId();

    /**
     * Returns Collections.emptyList(), which is immutable, so callers wanting to add lines must
     * copy it first.
     */
    default List<Component> getTooltip() {
        return Collections.emptyList();
    }

    // Omega Global Mechanical Modifiers

    default float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    /**
     * Multipliers default to 1.0 and level bonuses to 0.0, so a trait overrides only the stats it
     * changes.
     */
    default float getSimpleDomainLevelBonus(LivingEntity entity, IOmegaPlayerData cap) { return 0.0f; }
    default float getDaDrainMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getDaLevelBonus(LivingEntity entity, IOmegaPlayerData cap) { return 0.0f; }
    default float getDomainExpansionMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default boolean hasGodKi() { return false; }
    default float getRctEfficiencyMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getRctFatigueMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getGuardDamageMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getGuardDurationMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) { return 1.0f; }
    default float getTechniqueCostMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default double getBlackFlashChanceBonus(LivingEntity entity, IOmegaPlayerData cap) { return 0.0d; }

    default void onAdd(LivingEntity entity, IOmegaPlayerData capability) {}
    default void onRemove(LivingEntity entity, IOmegaPlayerData capability) {}

    default void onEntityTick(LivingEntity entity, IOmegaPlayerData capability) {}

    /**
     * The hurt event is passed with the trait holder as entity, so an implementation can read or
     * alter the damage.
     */
    default void onEntityHurt(LivingHurtEvent event, LivingEntity entity, IOmegaPlayerData capability) {}
}
