/*
 * Beneficial effect that, on each m_6742_ call, grants a bundle of vanilla effects chosen by the
 * amplifier, each lasting 40. Because they are given again on every call, they stay up while this
 * effect runs and run out within 40 after it stops. Amplifier 0 gives Speed and Jump, 1 adds
 * Strength, and 2 adds Resistance and raises the levels. Every other amplifier, negatives
 * included, takes the default branch.
 */
package net.valnolio.effect.oneforall;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;

public class OneForAllFullCowlEffect extends MobEffect {

    public OneForAllFullCowlEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x00FF7F);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        // The early return on f_46443_ keeps the grants to one side only.
        if (entity.m_9236_().f_46443_) return;

        // Re-apply short buffs every tick so they never expire while active
        switch (amplifier) {
            case 0:
                // The arguments are effect, duration 40, level 0 and three false flags, so the
                // buffs are not ambient, show no particles and have no icon; the inline numbers
                // are the level plus one.
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 0, false, false, false));   // Speed I
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 0, false, false, false));       // Jump I
                break;
            case 1:
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 1, false, false, false));   // Speed II
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 0, false, false, false));       // Jump I
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 0, false, false, false)); // Strength I
                break;
            case 2:
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 2, false, false, false));   // Speed III
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 1, false, false, false));       // Jump II
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 1, false, false, false)); // Strength II
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 0, false, false, false)); // Resistance I
                break;
            // Amplifier 3, 10 or -1 all land here and get the strongest set.
            default:
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 40, 4, false, false, false)); // Strength V
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 40, 4, false, false, false));   // Speed V
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 40, 2, false, false, false));       // Jump III
                entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 40, 1, false, false, false)); // Resistance II
                break;
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
