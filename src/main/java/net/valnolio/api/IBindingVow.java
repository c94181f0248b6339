/*
 * Defines a binding vow by id and display texts, with neutral modifier getters and add, remove,
 * tick, combat and broken hooks that receive the entity and its IOmegaPlayerData. Its cooldown is
 * kept in two places: a long end time in the entity's persistent data under omega_vow_cd_ plus
 * getVowId, and a BINDING_VOW_COOLDOWN effect. applyCooldown writes both, and isOnCooldown and
 * getRemainingCooldown then read them.
 */
package net.valnolio.api;

import net.minecraft.network.chat.Component;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.registry.EffectRegistry;

public interface IBindingVow {

    String getVowId();
    Component getDisplayName();
    Component getDescription();

    // 0 means no cooldown.
    default int getCooldownTicks() {
        return 0;
    }

    /**
     * A count of zero or less sets nothing. Otherwise the stored end is m_46467_ plus ticks, for
     * example 1000 + 200 = 1200. The added effect lasts the same number of ticks at amplifier 0,
     * is not ambient, shows no particles and shows its icon.
     */
    default void applyCooldown(LivingEntity entity) {
        int ticks = getCooldownTicks();
        if (ticks > 0) {
            entity.getPersistentData().m_128356_("omega_vow_cd_" + getVowId(), entity.m_9236_().m_46467_() + ticks);
            entity.m_7292_(new MobEffectInstance(EffectRegistry.BINDING_VOW_COOLDOWN.get(), ticks, 0, false, false, true));
        }
    }

    /**
     * Returns true if either check holds: m_46467_ is below the stored end, or m_21023_ reports
     * BINDING_VOW_COOLDOWN. That effect carries no vow id, so one vow's cooldown effect makes this
     * return true for every vow.
     */
    default boolean isOnCooldown(LivingEntity entity) {
        long cd = entity.getPersistentData().m_128454_("omega_vow_cd_" + getVowId());
        return entity.m_9236_().m_46467_() < cd || entity.m_21023_(EffectRegistry.BINDING_VOW_COOLDOWN.get());
    }

    /**
     * Reads only the stored end, not the effect, and clamps at zero: with an end of 1200, time
     * 1150 gives 50 and time 1300 gives 0 rather than -100.
     */
    default long getRemainingCooldown(LivingEntity entity) {
        long cd = entity.getPersistentData().m_128454_("omega_vow_cd_" + getVowId());
        return Math.max(0, cd - entity.m_9236_().m_46467_());
    }

    default void onAdd(LivingEntity entity, IOmegaPlayerData capability) {}
    default void onRemove(LivingEntity entity, IOmegaPlayerData capability) {}

    default float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getSimpleDomainLevelBonus(LivingEntity entity, IOmegaPlayerData cap) { return 0.0f; }
    default float getDaDrainMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getDaLevelBonus(LivingEntity entity, IOmegaPlayerData cap) { return 0.0f; }
    default float getDomainExpansionMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getRctEfficiencyMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getRctFatigueMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getGuardDamageMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getGuardDurationMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) { return 1.0f; }
    default float getTechniqueCostMult(LivingEntity entity, IOmegaPlayerData cap) { return 1.0f; }
    default double getBlackFlashChanceBonus(LivingEntity entity, IOmegaPlayerData cap) { return 0.0d; }
    default double getBarrageSpeedModifier(LivingEntity entity, IOmegaPlayerData cap) { return 0.0d; }

    default void onEntityTick(LivingEntity entity, IOmegaPlayerData capability) {}

    default void onEntityHurt(LivingHurtEvent event, LivingEntity victim, IOmegaPlayerData capability) {}
    default void onEntityAttack(LivingHurtEvent event, LivingEntity attacker, IOmegaPlayerData capability) {}

    default void onVowBroken(LivingEntity entity, IOmegaPlayerData capability) {}
}
