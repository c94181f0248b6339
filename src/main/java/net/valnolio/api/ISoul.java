/*
 * Describes an absorbable soul: id, display name, colour and tooltip, primary and secondary blip
 * sound settings, dialogue lines keyed by trigger, neutral modifier getters, flat attribute
 * bonuses, and absorb, remove, tick and combat hooks taking the entity and its IOmegaPlayerData.
 * The secondary blip getters apply to fused souls. By default isFused is false and
 * getSecondaryBlipSound returns null, so callers must check for null before using it.
 */
package net.valnolio.api;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.util.souls.DialogueTrigger;

import org.jetbrains.annotations.Nullable;

public interface ISoul {

    String getSoulId();
    Component getDisplayName();
    int getColor();

    default List<Component> getTooltip() {
        return java.util.Collections.emptyList();
    }

    /**
     * The defaults are the f_12216_ sound at pitch 1.6 and volume 0.4. The secondary blip keeps
     * volume 0.4 but uses pitch 1.0.
     */
    default SoundEvent getBlipSound()   { return SoundEvents.f_12216_.get(); }
    default float getBlipPitch()        { return 1.6f; }
    default float getBlipVolume()       { return 0.4f; }

    // Secondary blip for fused souls
    default boolean isFused() { return false; }
    @Nullable default SoundEvent getSecondaryBlipSound() { return null; }
    default float getSecondaryBlipPitch() { return 1.0f; }
    default float getSecondaryBlipVolume() { return 0.4f; }

    /**
     * Returns no lines for any trigger unless overridden, so a caller must handle an empty list.
     */
    default List<String> getDialogue(DialogueTrigger trigger) {
        return java.util.Collections.emptyList();
    }

    /**
     * Multiplier getters default to 1.0 and bonus getters to 0.0, values that leave a product or
     * sum unchanged; hasGodKi defaults to false.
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

    // Soul attribute bonuses
    default float getHealthBonus()   { return 0.0f; }
    /**
     * The health, armor, attack and speed bonuses all default to 0.0, so a soul adds nothing to
     * these unless it overrides them.
     */
    default float getArmorBonus()    { return 0.0f; }
    default float getAttackBonus()   { return 0.0f; }
    default float getSpeedBonus()    { return 0.0f; }

    /**
     * onAbsorb serves as this interface's add hook and is paired with onRemove.
     */
    default void onAbsorb(LivingEntity entity, IOmegaPlayerData capability) {}
    default void onRemove(LivingEntity entity, IOmegaPlayerData capability) {}

    default void onEntityTick(LivingEntity entity, IOmegaPlayerData capability) {}

    /**
     * In onEntityAttack the entity is the attacker, while in onEntityHurt it is the victim; both
     * receive the same LivingHurtEvent type, so either can read or change the damage.
     */
    default void onEntityAttack(LivingHurtEvent event, LivingEntity attacker, IOmegaPlayerData capability) {}

    default void onEntityHurt(LivingHurtEvent event, LivingEntity victim, IOmegaPlayerData capability) {}
}
