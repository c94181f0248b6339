/*
 * Server-side aura effect. It plays an ambient sound on every 40th value of the entity's f_19797_
 * counter. On every third value it scatters one vanilla particle burst and one purple curse-power
 * particle from the jujutsucraft registry around the entity's body. m_6584_ returns true for every
 * duration and amplifier. The amplifier is never read, so the aura looks the same at any level.
 */
package net.valnolio.effect.innate;

import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeMap;

import org.jetbrains.annotations.NotNull;

public class MaximumTechniqueEffect extends MobEffect {
    public MaximumTechniqueEffect() {
        super(MobEffectCategory.BENEFICIAL, 0x4B0082);
    }

    @Override
    public void m_6742_(LivingEntity pLivingEntity, int pAmplifier) {
        // The ServerLevel cast below depends on this guard having returned first.
        if (pLivingEntity.m_9236_().m_5776_()) return;
        
        ServerLevel level = (ServerLevel) pLivingEntity.m_9236_();
        
        // 1. Ambient sound
        if (pLivingEntity.f_19797_ % 40 == 0) { // Re-trigger every 2 seconds
            // When f_19797_ is 0, 40 or 80, the sound plays at the block position from m_20183_,
            // at volume 0.8 and pitch 1.0.
            level.m_5594_(null, pLivingEntity.m_20183_(), SoundEvents.f_215776_, SoundSource.PLAYERS, 0.8F, 1.0F);
        }

        // 2. Aura particles based on entity dimensions
        if (pLivingEntity.f_19797_ % 3 == 0) { 
            // The spread scales with the entity's m_20205_ value, so 0.6 gives 0.9, and larger
            // entities get a wider scatter.
            double radius = pLivingEntity.m_20205_() * 1.5;
            double height = pLivingEntity.m_20206_();

            // The height is drawn separately for each call as m_20186_ plus height times a fresh
            // m_188500_ sample, so the two calls seldom share a y value.
            level.m_8767_(
                ParticleTypes.f_123765_,
                pLivingEntity.m_20208_(radius), 
                pLivingEntity.m_20186_() + level.f_46441_.m_188500_() * height, 
                pLivingEntity.m_20262_(radius),
                2, 0.0, 0.0, 0.0, 0.05
            );

            // Here the 0.05 sits in the second spread slot rather than the last, unlike the call
            // above, which puts it in the speed slot.
            level.m_8767_(
                JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_PURPLE.get(),
                pLivingEntity.m_20208_(radius), 
                pLivingEntity.m_20186_() + level.f_46441_.m_188500_() * height, 
                pLivingEntity.m_20262_(radius),
                1, 0.0, 0.05, 0.0, 0.0
            );
        }
    }

    @Override
    public void m_6386_(@NotNull LivingEntity pLivingEntity, @NotNull AttributeMap pAttributeMap, int pAmplifier) {
        super.m_6386_(pLivingEntity, pAttributeMap, pAmplifier);
    }

    @Override
    public boolean m_6584_(int pDuration, int pAmplifier) {
        return true;
    }
}
