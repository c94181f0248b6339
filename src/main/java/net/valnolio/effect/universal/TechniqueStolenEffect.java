/*
 * Harmful effect that, on each m_6742_ call, strips the jujutsucraft CURSED_TECHNIQUE effect
 * whenever the entity has it, since m_6584_ returns true for every input. Its curative list is
 * empty.
 */
package net.valnolio.effect.universal;

import java.util.ArrayList;
import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

public class TechniqueStolenEffect extends MobEffect {

    public TechniqueStolenEffect() {
        super(MobEffectCategory.HARMFUL, 0x551A8B); 
    }

    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // Keep the cursed technique effect removed while this is active
        if (pLivingEntity.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())) {
            // The amplifier is ignored, and with no side check here the removal runs wherever
            // m_6742_ is called.
            pLivingEntity.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
        }
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return true;
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }
}
