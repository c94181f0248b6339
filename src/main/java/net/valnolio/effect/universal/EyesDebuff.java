/*
 * Harmful effect built on two paired hooks: m_6385_ adds a Blindness with no countdown, and
 * m_6386_ removes Blindness again, so the blindness is tied to this effect. Its curative list is
 * empty.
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

public class EyesDebuff extends MobEffect {
    public EyesDebuff() {
        super(MobEffectCategory.HARMFUL, 0x3B3B3B); // Dark Gray
    }

    @Override
    public void m_6385_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        // The superclass runs first, then Blindness is added at duration -1 and level 0, with only
        // the icon flag set, leaving it to m_6386_ to end.
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        // Apply Blindness for the entire duration of the debuff
        pLivingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19610_, -1, 0, false, false, true));
    }

    @Override
    public void m_6386_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
        // This removes any Blindness on the entity, not only the one added in m_6385_.
        pLivingEntity.m_21195_(MobEffects.f_19610_);
    }

    @Override
    public List<ItemStack> getCurativeItems() {
        return new ArrayList<>();
    }
}
