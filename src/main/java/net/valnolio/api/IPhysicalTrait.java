/*
 * Defines a physical trait by id and optional tooltip, with neutral modifier getters, a hasGodKi
 * flag that is false by default, and add, remove, tick and hurt hooks that each receive the entity
 * and its IOmegaPlayerData. Every default is either a no-op or a neutral value, so an
 * implementation overrides only what it changes.
 */
package net.valnolio.api;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.valnolio.capability.IOmegaPlayerData;

public interface IPhysicalTrait {

    String getPhysicalTraitId();

    /**
     * Returns an immutable empty list by default, so callers must not add to the result without
     * copying it.
     */
    default List<Component> getTooltip() {
        return Collections.emptyList();
    }

    // Cursed Trait Effects

    default float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    /**
     * Multipliers default to 1.0 and level bonuses to 0.0. Unlike ITrait and IClan, this set also
     * includes getBarrageSpeedModifier, which defaults to 0.0.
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
    default double getBarrageSpeedModifier(LivingEntity entity, IOmegaPlayerData cap) { return 0.0d; }


    // Optional innate abilities can be added by making a new overrided method in classes

    default void onAdd(LivingEntity entity, IOmegaPlayerData capability) {}
    default void onRemove(LivingEntity entity, IOmegaPlayerData capability) {}

    default void onEntityTick(LivingEntity entity, IOmegaPlayerData capability) {}

    /**
     * The hurt event is passed with the trait holder as entity, so an implementation can read or
     * change the damage amount.
     */
    default void onEntityHurt(LivingHurtEvent event, LivingEntity entity, IOmegaPlayerData capability) {}
}
