/*
 * Describes a clan by id, display name and optional tooltip, specialization, trait and
 * physical-trait id lists, plus neutral modifier getters and event hooks that receive the entity
 * and its IOmegaPlayerData. onSpecialize is the only default with behaviour: it accepts an id only
 * when getSpecializationIds lists it and then records it on the capability. An implementation that
 * allows specialization must therefore override that list.
 */
package net.valnolio.api;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingAttackEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.valnolio.capability.IOmegaPlayerData;

/*
 * Base interface for all Clans.
 */

public interface IClan {

    String getClanId();
    Component getDisplayName();

    /**
     * Each list getter returns Collections.emptyList() by default, which is immutable, so callers
     * must copy the result before adding entries.
     */
    default List<Component> getTooltip() {
        return Collections.emptyList();
    }

    default List<String> getSpecializationIds() {
        return Collections.emptyList();
    }

    default List<String> getDefaultTraits() {
        return Collections.emptyList();
    }

    default List<String> getDefaultPhysicalTraits() {
        return Collections.emptyList();
    }

    /**
     * Multipliers default to 1.0 and bonuses to 0.0, the values that leave a product or sum
     * unchanged, so a clan overrides only the stats it alters.
     */
    default float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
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

    /**
     * With specializations a and b, specId b calls setZenkaiSpecialization(b) and returns true,
     * while c returns false and leaves the capability untouched. With the default empty list,
     * every id returns false, null included.
     */
    default boolean onSpecialize(LivingEntity entity, String specId, IOmegaPlayerData capability) {
        if (getSpecializationIds().contains(specId)) {
            capability.setZenkaiSpecialization(specId);
            return true;
        }
        return false;
    }

    default void onEntityTick(LivingEntity entity, IOmegaPlayerData capability) {}

    default void onEntityAttack(LivingHurtEvent event, LivingEntity attacker, IOmegaPlayerData capability) {}
    /**
     * Unlike its neighbours, this hook receives a LivingAttackEvent rather than a LivingHurtEvent;
     * onEntityAttack passes the attacker and onEntityHurt passes the victim.
     */
    default void onEntityAttacked(LivingAttackEvent event, LivingEntity victim, IOmegaPlayerData capability) {}
    default void onEntityHurt(LivingHurtEvent event, LivingEntity victim, IOmegaPlayerData capability) {}

    default void onEntityDeath(LivingDeathEvent event, LivingEntity entity, IOmegaPlayerData capability) {}
    default void onKill(LivingDeathEvent event, LivingEntity killer, IOmegaPlayerData capability) {}

    /**
     * Receives both the old and new players and capabilities, so an implementation can carry clan
     * state onto the new player object.
     */
    default void onPlayerClone(PlayerEvent.Clone event, Player oldPlayer, Player newPlayer, IOmegaPlayerData oldCap, IOmegaPlayerData newCap) {}
}
