/*
 * Harmful marker effect with default hooks, whose only override returns an empty curative list.
 */
package net.valnolio.effect.universal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;

public class TorsoDebuff extends MobEffect {
    public TorsoDebuff() {
        super(MobEffectCategory.HARMFUL, 0x3E3E3E);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>(); // Not curable with milk
    }
}
