/*
 * Harmful effect whose m_6385_ override matches Slowness level 7 and Weakness level 2 to its own
 * remaining duration, so the three run out together. m_6584_ returns false, and it has no curative
 * list override.
 */
package net.valnolio.effect.universal;

import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

import org.jetbrains.annotations.NotNull;

public class GrabbedEffect extends MobEffect {
    public GrabbedEffect() {
        super(MobEffectCategory.HARMFUL, 0x808080); // Gray
    }

    @Override
    public void m_6385_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6385_(pLivingEntity, pAttributeMap, pAmplifier);
        // Slowness 8 (Level 7) + Weakness 3 (Level 2)
        pLivingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19597_, pLivingEntity.m_21124_(this).m_19557_(), 7, false, false, false));
        pLivingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19613_, pLivingEntity.m_21124_(this).m_19557_(), 2, false, false, false));
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return false;
    }
}
