/*
 * Beneficial effect that, on each m_6742_ call, grants a fixed top set of Speed, Strength, Jump
 * and Resistance whatever the amplifier. Each buff lasts 2 and is hidden, so the buffs hold only
 * while this effect keeps calling and drop within 2 after it ends. Its curative list is empty.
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

public class OverdriveRedlineEffect extends MobEffect {

    public OverdriveRedlineEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;

        // Redline buffs
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 2, 7, false, false, false));   // Speed VIII
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 2, 4, false, false, false)); // Strength V
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19603_, 2, 3, false, false, false));       // Jump IV
        entity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2, 1, false, false, false)); // Resistance II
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
