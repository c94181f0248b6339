/*
 * Computes a damage multiplier and a barrage-speed offset from the entity's Overdrive, Redline and
 * One For All Full Cowl effects, plus a Shinka clan stack bonus. Both methods read the same
 * effects: damage multiplies factors onto a starting 1, while barrage speed subtracts offsets from
 * a starting 0. Redline takes precedence over Overdrive in both, and Full Cowl stacks on top
 * independently.
 */
package net.valnolio.techniques;

import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.registry.EffectRegistry;

public class TechniqueGlobalModifier implements IOmegaGlobalModifier {

    @Override
    public float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) {
        float multiplier = 1.0f;

        MobEffectInstance redlineEffect = entity.m_21124_(EffectRegistry.OVERDRIVE_REDLINE.get());
        MobEffectInstance overdriveEffect = entity.m_21124_(EffectRegistry.OVERDRIVE_MODE.get());

        // Shinka Logic: Enhances Overdrive output
        if ((redlineEffect != null || overdriveEffect != null)
                && "Shinka".equalsIgnoreCase(cap.getClanName())) {
            // Applies before the mode factor, and only while Redline or Overdrive is active; e.g.
            // 3 stacks give 1.3, so Redline then yields 1.3 × 5 = 6.5.
            multiplier *= (1.0f + (cap.getZenkaiStacks() * 0.1f));
        }

        if (redlineEffect != null) {
            // Redline Mode: Base 5x Damage
            multiplier *= 5.0f;
        } else if (overdriveEffect != null) {
            int amplifier = overdriveEffect.m_19564_();

            // Base damage scaling using config values
            double baseMult = OmegaConfigs.Overdrive.BASE_DAMAGE_MULTIPLIER.get();
            double maxMult = OmegaConfigs.Overdrive.MAX_DAMAGE_MULTIPLIER.get();
            // Interpolates linearly from base to max over amplifiers 0 to 6 and clamps above 6;
            // amplifier 3 gives base + (max − base) × 0.5.
            double currentOverdriveMult = baseMult + (maxMult - baseMult) * (Math.min(amplifier, 6) / 6.0);

            // Low HP bonus
            double hpRatio = (double) entity.m_21223_() / (double) entity.m_21233_();
            if (hpRatio < 1.0) {
                double bonusMax = OmegaConfigs.Overdrive.LOW_HP_BONUS_MULTIPLIER.get();
                // The factor is 0 at full health and reaches 1 at or below 10% health; e.g. ratio
                // 0.55 gives 1 − 0.45/0.9 = 0.5 of the bonus.
                double lowHpFactor = 1.0 - Math.max(0.0, (hpRatio - 0.1) / 0.9);
                currentOverdriveMult += (bonusMax * lowHpFactor);
            }

            multiplier *= currentOverdriveMult;
        }

        // One For All Buffs
        MobEffectInstance fullCowlEffect = entity.m_21124_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get());
        if (fullCowlEffect != null) {
            int amplifier = fullCowlEffect.m_19564_();
            // Amplifiers outside 0 to 3 match no case and leave the multiplier unchanged.
            switch (amplifier) {
                case 0 -> multiplier *= 1.1f;
                case 1 -> multiplier *= 1.3f;
                case 2 -> multiplier *= 1.6f;
                case 3 -> multiplier *= 2.5f;
            }
        }

        return multiplier;
    }

    @Override
    public double getBarrageSpeedModifier(LivingEntity entity, IOmegaPlayerData cap) {
        double modifier = 0.0;
        boolean isShinka = "Shinka".equalsIgnoreCase(cap.getClanName());

        // Needs at least 10 stacks; its sign is discarded below through Math.abs, so when present
        // it deepens the reduction by 0.15.
        double shinkaBonus = isShinka && cap.getZenkaiStacks() >= 10 ? -0.15 : 0.0;

        if (entity.m_21023_(EffectRegistry.OVERDRIVE_REDLINE.get())) {
            modifier -= (0.45 + Math.abs(shinkaBonus));
        } else {
            MobEffectInstance overdrive = entity.m_21124_(EffectRegistry.OVERDRIVE_MODE.get());
            if (overdrive != null) {
                int gear = overdrive.m_19564_();
                // Gear 3 with the Shinka bonus gives −(0.5 × 0.3 + 0.15) = −0.3.
                modifier -= ((Math.min(gear, 6) / 6.0) * 0.3 + Math.abs(shinkaBonus));
            }
        }

        // One For All Speed Buffs
        MobEffectInstance fullCowl = entity.m_21124_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get());
        if (fullCowl != null) {
            int amp = fullCowl.m_19564_();
            switch (amp) {
                case 0 -> modifier -= 0.05;
                case 1 -> modifier -= 0.15;
                case 2 -> modifier -= 0.25;
                case 3 -> modifier -= 0.45;
            }
        }

        return modifier;
    }
}
