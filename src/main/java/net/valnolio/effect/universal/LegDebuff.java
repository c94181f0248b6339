/*
 * Harmful effect with paired hooks: m_6385_ adds Slowness with no countdown, at a level that grows
 * with the amplifier, and m_6386_ removes Slowness again. Its curative list is empty.
 */
package net.valnolio.effect.universal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;
import net.minecraft.world.item.ItemStack;

import org.jetbrains.annotations.NotNull;

public class LegDebuff extends MobEffect {
    public LegDebuff() {
        super(MobEffectCategory.HARMFUL, 0x3A3A3A); // Dark gray
    }

    @Override
    public void m_6385_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        // Going on past the levels listed above, amplifier 3 gives 4 + 15 = 19; the -1 duration
        // leaves removal to m_6386_.
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        // Apply permanent slowness scaled by amplifier (0: Lvl 4 (V), 1: Lvl 9 (X), 2: Lvl 14 (XV))
        pLivingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, -1, 4 + (pAmplifier * 5), false, false, true));
    }

    @Override
    public void m_6386_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
        // This removes Slowness from any source, not only the one added in m_6385_.
        pLivingEntity.m_21195_(MobEffects.f_19597_);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>(); // Not curable with milk
    }
}
