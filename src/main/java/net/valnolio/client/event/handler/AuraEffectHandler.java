/*
 * Draws a layered particle aura around an entity from an AuraProfile holding three colours, an
 * aggressive flag and an intensity. spawnAuraParticles keeps no state between calls, so the aura's
 * density over time depends on how often the caller invokes it. Each call emits a batch of core
 * wisps and then, through separate rolls on level.f_46441_, optionally one sparkle, one smoke puff
 * and one spark. The aggressive flag makes every layer larger, faster and more scattered, while
 * intensity scales counts, sizes, lifetimes and opacities.
 */
package net.valnolio.client.event.handler;

import java.awt.Color;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

/**
 * Handler para efectos visuales de aura.
 */
public class AuraEffectHandler {

    /**
     * Perfil visual para efectos de aura.
     */
    public record AuraProfile(Color primaryColor, Color secondaryColor, Color sparkleColor, boolean isAggressive, float intensity) {}

    /**
     * Spawnea partículas de aura alrededor de una entidad.
     */
    public static void spawnAuraParticles(Entity entity, AuraProfile profile) {
        Level level = entity.m_9236_();
        if (level == null) return;

        float w = entity.m_20205_();
        float h = entity.m_20206_();
        long time = level.m_46467_();
        Vec3 motion = entity.m_20184_();
        // Movement counts when m_82556_ of the m_20184_ vector exceeds 0.005; only the
        // non-aggressive wisps use it, to add a trailing drift.
        boolean isMoving = motion.m_82556_() > 0.005;

        // Intensity is not clamped and the cast truncates: intensity 0 gives 1 wisp, 0.5 gives 3,
        // 0.7 gives (int)3.8 = 3, and 1 gives 5.
        final int baseParticleCount = (int)(1 + 4 * profile.intensity);
        // Scale grows from 1.0 at intensity 0 to 1.5 at intensity 1. The breathing factor below
        // repeats about every 126 units of m_46467_, since the sine argument is time / 20.
        final float scaleMultiplier = 1.0f + (0.5f * profile.intensity);

        // Respiración sutil: escala oscila entre 0.8 y 1.0
        float breathing = 0.9f + 0.1f * (float)Math.sin(time / 20.0);

        // 1. Wisps core: densos y asimilados al cuerpo
        WorldParticleBuilder builder = WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                .setTransparencyData(GenericParticleData.create(0.4f * profile.intensity, 0f).setEasing(Easing.SINE_IN_OUT).build())
                .setColorData(ColorParticleData.create(profile.primaryColor, profile.secondaryColor).build())
                .setSpinData(SpinParticleData.createRandomDirection(level.f_46441_, 0.05f, 0.2f).build())
                .setLifetime((int)(20 + 25 * profile.intensity))
                .setGravityStrength(-0.02f)
                .enableNoClip();

        // The shared builder is finished per mode. Aggressive wisps get 2 extra particles, wider
        // offsets, strong random motion and a fixed -0.2 drift against horizontal motion. Normal
        // wisps shrink and swell with breathing, and drift backward at -0.1 only while isMoving;
        // otherwise their horizontal motion is zero.
        if (profile.isAggressive) {
            // Comportamiento agresivo: "Salpicados" y energéticos
            builder.setScaleData(GenericParticleData.create(0.25f * scaleMultiplier, 0.7f * scaleMultiplier, 0f).setEasing(Easing.EXPO_OUT, Easing.SINE_IN).build())
                   .setRandomOffset(w * 0.9f, h * 0.7f, w * 0.9f)
                   .setRandomMotion(0.15, 0.25, 0.15)
                   .setMotion(-motion.f_82479_ * 0.2, 0.1, -motion.f_82481_ * 0.2)
                   .repeat(level, entity.m_20185_(), entity.m_20186_() + h * 0.5, entity.m_20189_(), baseParticleCount + 2);
        } else {
            // Comportamiento normal: flota con respiración y deja estela al moverse
            builder.setScaleData(GenericParticleData.create(0.1f * scaleMultiplier * breathing, 0.4f * scaleMultiplier * breathing, 0f).setEasing(Easing.SINE_IN_OUT, Easing.SINE_IN).build())
                   .setRandomOffset(w * 0.6f, h * 0.5f, w * 0.6f)
                   .setRandomMotion(0.01, 0.03, 0.01)
                   .setMotion(motion.f_82479_ * (isMoving ? -0.1 : 0), 0.01, motion.f_82481_ * (isMoving ? -0.1 : 0))
                   .repeat(level, entity.m_20185_(), entity.m_20186_() + h * 0.4, entity.m_20189_(), baseParticleCount);
        }

        // 2. Sparkles: más frecuentes con mayor intensidad o en modo agresivo
        if (level.f_46441_.m_188501_() < (profile.isAggressive ? 0.9f : 0.2f + 0.6f * profile.intensity)) {
            // Chance is 0.9 when aggressive, otherwise 0.2 + 0.6 * intensity (0.5 at intensity
            // 0.5, 0.8 at 1). Lifetime is 15 plus a draw from m_188503_(15).
            WorldParticleBuilder.create(LodestoneParticleRegistry.SPARKLE_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(1.0f, 0f).setEasing(Easing.SINE_IN).build())
                    .setScaleData(GenericParticleData.create((profile.isAggressive ? 0.3f : 0.15f) * scaleMultiplier, 0f).build())
                    .setColorData(ColorParticleData.create(profile.sparkleColor, profile.secondaryColor).build())
                    .setLifetime(15 + level.f_46441_.m_188503_(15))
                    .setGravityStrength(-0.005f)
                    .setRandomOffset(w * (profile.isAggressive ? 1.2f : 0.9f), h * 0.7f, w * (profile.isAggressive ? 1.2f : 0.9f))
                    .setRandomMotion(profile.isAggressive ? 0.2 : 0.06)
                    .enableNoClip()
                    .spawn(level, entity.m_20185_(), entity.m_20186_() + h * 0.5, entity.m_20189_());
        }

        // 3. Smoke: humo tenue a los pies de la entidad
        if (level.f_46441_.m_188501_() < 0.1f + 0.3f * profile.intensity) {
            // Chance is 0.1 + 0.3 * intensity. Opacity also scales with intensity, so at intensity
            // 0 a puff can still spawn but is fully transparent. Aggressive smoke blends from
            // brightened black to darkened primary; normal smoke blends between one and two
            // darker() steps of the primary.
            WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE)
                    .setTransparencyData(GenericParticleData.create((profile.isAggressive ? 0.2f : 0.08f) * profile.intensity, 0f).setEasing(Easing.SINE_IN).build())
                    .setScaleData(GenericParticleData.create(0.8f, 1.8f).build())
                    .setColorData(ColorParticleData.create(profile.isAggressive ? Color.BLACK.brighter() : profile.primaryColor.darker(), 
                                                         profile.isAggressive ? profile.primaryColor.darker() : profile.primaryColor.darker().darker()).build())
                    .setLifetime(40 + level.f_46441_.m_188503_(20))
                    .setRandomMotion(0.005, 0.01, 0.005)
                    .enableNoClip()
                    .spawn(level, entity.m_20185_(), entity.m_20186_() + 0.1, entity.m_20189_());
        }

        // 4. Crackles: chispas eléctricas puntuales
        if ((profile.isAggressive || profile.intensity > 0.8f) && level.f_46441_.m_188501_() < (profile.isAggressive ? 0.3f : 0.15f)) {
            // Crackles need aggressive mode or intensity above 0.8, then a second roll under 0.3
            // or 0.15. Their colour starts one brighter() step above sparkleColor.
            Color crackleColor = profile.sparkleColor.brighter();
            // The start point is offset from m_20182_ by three m_188500_ draws: (d - 0.5) * w *
            // 1.5 on each horizontal axis and d * h vertically.
            Vec3 start = entity.m_20182_().m_82520_((level.f_46441_.m_188500_()-0.5)*w*1.5, level.f_46441_.m_188500_()*h, (level.f_46441_.m_188500_()-0.5)*w*1.5);
            WorldParticleBuilder.create(LodestoneParticleRegistry.SPARK_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.9f, 0f).build())
                    .setScaleData(GenericParticleData.create(0.15f, 0f).build())
                    .setColorData(ColorParticleData.create(crackleColor, profile.secondaryColor).build())
                    .setLifetime(8 + level.f_46441_.m_188503_(6))
                    .setRandomMotion(0.2)
                    .enableNoClip()
                    .spawn(level, start.f_82479_, start.f_82480_, start.f_82481_);
        }
    }
}
