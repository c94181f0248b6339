/*
 * Neutral marker effect with no behaviour of its own: m_6584_ returns false for every input, and
 * its curative list is empty, so no item is listed as removing it.
 */
package net.valnolio.effect.innate;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;

public class MaximumTechniqueCooldownEffect extends MobEffect {
    public MaximumTechniqueCooldownEffect() {
        super(MobEffectCategory.NEUTRAL, 0x333333);
    }

    // No per-tick behaviour
    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return false;
    }

    // Cannot be cured with milk
    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }
}
