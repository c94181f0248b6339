/*
 * Combines every binding vow a player holds into one value per stat. Each method reads the vow ids
 * stored in the capability, looks each one up in BindingVowRegistry and skips ids with no
 * registered vow. It then folds in that vow's own value: multipliers start at 1 and are
 * multiplied, while bonuses and modifiers start at 0 and are added. With no vows, every multiplier
 * is 1 and every bonus is 0, and an id listed twice counts twice.
 */
package net.valnolio.vows;

import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.api.IBindingVow;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.registry.BindingVowRegistry;

public class BindingVowGlobalModifier implements IOmegaGlobalModifier {
    @Override
    public float getDamageMultiplier(LivingEntity entity, IOmegaPlayerData cap, boolean isWeapon) {
        // Two vows returning 1.2 and 0.8 give 1.2 × 0.8 = 0.96, and one vow returning 0 zeroes the
        // product whatever the others give. isWeapon is passed through unchanged, so each vow
        // decides how weapon hits differ.
        float mult = 1.0f;
        for (Tag tag : cap.getBindingVows()) {
            // Each tag's string form is used as the vow id; orElse(null) turns an unknown id into
            // null, which the check below skips.
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                mult *= vow.getDamageMultiplier(entity, cap, isWeapon);
            }
        }
        return mult;
    }

    @Override
    public float getSimpleDomainRadiusMult(LivingEntity entity, IOmegaPlayerData cap) {
        // The same fold applies to every multiplier method: vows returning 1.5 and 2 scale the
        // radius by 3.
        float mult = 1.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                mult *= vow.getSimpleDomainRadiusMult(entity, cap);
            }
        }
        return mult;
    }

    @Override
    public float getSimpleDomainLevelBonus(LivingEntity entity, IOmegaPlayerData cap) {
        // Level bonuses add rather than multiply, so vows giving 1 and 2 yield 3, and a vow giving
        // 0 changes nothing.
        float bonus = 0.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                bonus += vow.getSimpleDomainLevelBonus(entity, cap);
            }
        }
        return bonus;
    }

    @Override
    public float getDaDrainMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = 1.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                mult *= vow.getDaDrainMult(entity, cap);
            }
        }
        return mult;
    }

    @Override
    public float getDaLevelBonus(LivingEntity entity, IOmegaPlayerData cap) {
        // Like the simple domain level, the domain amplification level bonus is a sum starting
        // from 0.
        float bonus = 0.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                bonus += vow.getDaLevelBonus(entity, cap);
            }
        }
        return bonus;
    }

    @Override
    public float getDomainExpansionMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = 1.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                mult *= vow.getDomainExpansionMult(entity, cap);
            }
        }
        return mult;
    }

    @Override
    public float getRctEfficiencyMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = 1.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                mult *= vow.getRctEfficiencyMult(entity, cap);
            }
        }
        return mult;
    }

    @Override
    public float getRctFatigueMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = 1.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                mult *= vow.getRctFatigueMult(entity, cap);
            }
        }
        return mult;
    }

    @Override
    public float getGuardDamageMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = 1.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                mult *= vow.getGuardDamageMult(entity, cap);
            }
        }
        return mult;
    }

    @Override
    public float getGuardDurationMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = 1.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                mult *= vow.getGuardDurationMult(entity, cap);
            }
        }
        return mult;
    }

    @Override
    public float getTechniqueCostMult(LivingEntity entity, IOmegaPlayerData cap) {
        float mult = 1.0f;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                mult *= vow.getTechniqueCostMult(entity, cap);
            }
        }
        return mult;
    }

    @Override
    public double getBlackFlashChanceBonus(LivingEntity entity, IOmegaPlayerData cap) {
        // Black Flash chance bonuses sum as fractions, so 0.05 and 0.10 give 0.15.
        double bonus = 0.0;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                bonus += vow.getBlackFlashChanceBonus(entity, cap);
            }
        }
        return bonus;
    }

    @Override
    public double getBarrageSpeedModifier(LivingEntity entity, IOmegaPlayerData cap) {
        // The barrage speed modifier also sums from 0, so opposite vows cancel: +0.2 and -0.2 give
        // 0.
        double modifier = 0.0;
        for (Tag tag : cap.getBindingVows()) {
            IBindingVow vow = BindingVowRegistry.getVow(tag.m_7916_()).orElse(null);
            if (vow != null) {
                modifier += vow.getBarrageSpeedModifier(entity, cap);
            }
        }
        return modifier;
    }
}
