/*
 * Neutral marker effect with no active behaviour: m_6584_ always returns false, and the curative
 * list is empty, so no item is listed as removing it.
 */
package net.valnolio.effect.universal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;

public class ClanCD extends MobEffect {

    public ClanCD() {
        super(MobEffectCategory.NEUTRAL, 0x808080);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return false;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }

}
