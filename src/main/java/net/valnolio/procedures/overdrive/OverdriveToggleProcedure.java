/*
 * Toggles the OVERDRIVE_MODE effect on a living entity and plays feedback for the new state.
 * execute checks the caster with m_21023_. When that returns true, it calls m_21195_ with the
 * effect, plays two sounds and emits a small fixed burst of particles. Otherwise it applies a new
 * effect instance, plays two other sounds and emits a flash plus a dust cloud sized to the caster.
 * Sounds are played on the caster's level whatever the side, but particles are only sent when that
 * level is a ServerLevel, so a client-side call skips them.
 */
package net.valnolio.procedures.overdrive;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.registry.EffectRegistry;

import org.joml.Vector3f;

public class OverdriveToggleProcedure {

    /**
     * Every branch reads EffectRegistry.OVERDRIVE_MODE.get(), so this may only run after the
     * effect registry has been populated.
     */
    public static void execute(LivingEntity caster) {
        if (caster.m_21023_(EffectRegistry.OVERDRIVE_MODE.get())) {
            caster.m_21195_(EffectRegistry.OVERDRIVE_MODE.get());
            caster.m_9236_().m_5594_(null, caster.m_20183_(),
                    SoundEvents.f_11738_, SoundSource.PLAYERS, 1.0F, 0.8F);
            caster.m_9236_().m_5594_(null, caster.m_20183_(),
                    SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5F, 0.5F);

            if (caster.m_9236_() instanceof ServerLevel serverLevel) {
                // The values here are fixed, unlike the activation cloud below, which scales with
                // the caster.
                serverLevel.m_8767_(ParticleTypes.f_123755_,
                        caster.m_20185_(), caster.m_20186_() + 1.0, caster.m_20189_(),
                        20, 0.5, 0.5, 0.5, 0.05);
            }
        } else {
            // Duration -1 keeps the effect active until toggled off
            caster.m_7292_(new MobEffectInstance(EffectRegistry.OVERDRIVE_MODE.get(), -1, 0, false, false, true));
            caster.m_9236_().m_5594_(null, caster.m_20183_(),
                    SoundEvents.f_11736_, SoundSource.PLAYERS, 1.0F, 1.5F);
            caster.m_9236_().m_5594_(null, caster.m_20183_(),
                    SoundEvents.f_11679_, SoundSource.PLAYERS, 1.0F, 0.5F);

            if (caster.m_9236_() instanceof ServerLevel serverLevel) {
                serverLevel.m_8767_(ParticleTypes.f_123813_,
                        caster.m_20185_(), caster.m_20186_() + 1.0, caster.m_20189_(),
                        1, 0, 0, 0, 0);

                // The dust colour is RGB (1.0, 0.3, 0.0) on a 0–1 scale, with size 1.5. The cloud
                // is centred half of m_20206_ above m_20186_, and its three offset arguments are
                // 0.6 × m_20205_, 0.5 × m_20206_ and 0.6 × m_20205_. For example, values 0.6 and
                // 1.8 give offsets 0.36, 0.9 and 0.36, so bigger entities get a wider cloud.
                serverLevel.m_8767_(new DustParticleOptions(new Vector3f(1.0f, 0.3f, 0.0f), 1.5f),
                        caster.m_20185_(), caster.m_20186_() + caster.m_20206_() * 0.5, caster.m_20189_(),
                        50, (double)(caster.m_20205_() * 0.6f), (double)(caster.m_20206_() * 0.5f), (double)(caster.m_20205_() * 0.6f), 0.1);
            }
        }
    }
}
