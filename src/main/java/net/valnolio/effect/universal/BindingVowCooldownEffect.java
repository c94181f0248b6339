/*
 * Neutral marker effect: m_6584_ returns false for every duration and amplifier, and
 * getCurativeItems returns an empty list, so it does nothing while active.
 */
package net.valnolio.effect.universal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;

public class BindingVowCooldownEffect extends MobEffect {
    public BindingVowCooldownEffect() {
        super(MobEffectCategory.NEUTRAL, 0x8A2BE2);
    }
    @Override
    public boolean m_6584_(int duration, int amplifier) { return false; }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }
}
