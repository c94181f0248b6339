/*
 * Beneficial effect that, while its amplifier is at least 1, gives Speed, Strength and Jump again
 * on each m_6742_ call and adds Resistance from amplifier 5 up. Each buff lasts only 2, so none
 * outlives this effect by more than that. Its curative list is empty.
 */
package net.valnolio.effect.overdrive;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class OverdriveEffect extends MobEffect {

    public OverdriveEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF0000);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;
        // An amplifier of 0 or less grants nothing.
        if (amplifier <= 0) return;

        // Speed scales with amplifier, strength and jump at half rate
        int speedLevel = amplifier;
        // Integer division slows the growth: amplifier 1 or 2 gives 0, 3 or 4 gives 1, and 5 gives
        // 2.
        int strengthLevel = (amplifier - 1) / 2;
        int jumpLevel = (amplifier - 1) / 2;

        // Speed level equals the amplifier, so amplifier 3 gives level 3, which is Speed IV.
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 2, speedLevel, false, false, false));

        if (strengthLevel >= 0) {
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 2, strengthLevel, false, false, false));
        }

        entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 2, jumpLevel, false, false, false));

        // Resistance at amplifier 5 and above
        if (amplifier >= 5) {
            // Resistance stays at level 0 however high the amplifier goes.
            entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2, 0, false, false, false));
        }
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }
}
