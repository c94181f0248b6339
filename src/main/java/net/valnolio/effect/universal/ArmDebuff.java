/*
 * Harmful marker effect that keeps the default hooks; its only override returns an empty curative
 * list.
 */
package net.valnolio.effect.universal;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.item.ItemStack;

public class ArmDebuff extends MobEffect {
    public ArmDebuff() {
        super(MobEffectCategory.HARMFUL, 0x3C3C3C);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>(); // Not curable with milk
    }
}
