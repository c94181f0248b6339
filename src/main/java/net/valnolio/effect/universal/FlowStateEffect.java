/*
 * Beneficial marker effect: m_6584_ returns false for every duration and amplifier, and
 * getCurativeItems returns an empty list, so it has no behaviour of its own.
 */
package net.valnolio.effect.universal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;

public class FlowStateEffect extends MobEffect {
    public FlowStateEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x1A0505); // Dark red
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) { return false; }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>(); // Not curable with milk
    }
}
