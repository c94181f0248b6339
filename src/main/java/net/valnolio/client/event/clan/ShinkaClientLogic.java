/*
 * Turns Shinka visual events into client-side particles and screenshake. handleShinkaVisuals fires
 * a one-off burst and registers per-entity state in two static maps keyed by m_19879_: a 60-tick
 * awakening countdown and a death context. onClientTick advances both maps once per tick and
 * prunes finished entries. getShinkaFlashIntensity reads the countdown during rendering, and
 * spawnShinkaDeathParticles draws the lingering death effect from the stored context. Only
 * handleShinkaVisuals adds entries, so the tick and render code act only on entities previously
 * passed to it.
 */
package net.valnolio.client.event.clan;

import java.awt.Color;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.network.client.ShinkaVisualsPacket;

import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;

/**
 * Manejador cliente para efectos visuales de Shinka.
 * Recibe paquetes del servidor y gestiona partículas de awakening/death.
 */
@Mod.EventBusSubscriber(value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE, modid = "omega")
public class ShinkaClientLogic {

    // Ticks restantes del efecto de awakening por id de entidad
    private static final Map<Integer, Integer> SHINKA_AWAKENING_TRACKER = new HashMap<>();

    // Contextos para efectos de muerte de Shinka en cliente
    private static final Map<Integer, ShinkaDeathContext> SHINKA_DEATH_CONTEXTS = new HashMap<>();

    /**
     * Snapshot of the position and the width and height values taken when DEATH arrives. The
     * particle code reads only these fields and holds no entity reference, so the effect keeps
     * playing at that spot. ticks is the only mutable field and counts client ticks since the
     * snapshot.
     */
    private static class ShinkaDeathContext {
        final double x, y, z;
        int ticks = 0;
        final float width, height;

        ShinkaDeathContext(double x, double y, double z, float width, float height) {
            this.x = x; this.y = y; this.z = z; this.width = width; this.height = height;
        }
    }

    /**
     * Maneja los efectos visuales recibidos del servidor.
     */
    public static void handleShinkaVisuals(Entity entity, ShinkaVisualsPacket.Type type) {
        Level level = entity.m_9236_();

        // Only AWAKENING and DEATH do anything, and other types are ignored. Both branches use
        // put, so a repeated packet for the same entity restarts the 60-tick countdown or replaces
        // the death context with ticks back at 0 instead of stacking a second effect.
        if (type == ShinkaVisualsPacket.Type.AWAKENING) {
            // Inicializar contador de awakening
            SHINKA_AWAKENING_TRACKER.put(entity.m_19879_(), 60);

            // Screenshake explosivo
            ScreenshakeHandler.addScreenshake(new PositionedScreenshakeInstance(40, entity.m_20182_(), 15f, 40f, Easing.CIRC_OUT)
                    .setIntensity(1.5f, 0.5f, 0f).setEasing(Easing.EXPO_OUT));

            // Explosión inicial de partículas
            Color colorPrimary = new Color(200, 0, 255);
            Color colorSecondary = new Color(75, 0, 130);
            Color colorVoid = new Color(20, 0, 40);

            // Explosión de wisps
            WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.9f, 0f).build())
                    .setScaleData(GenericParticleData.create(0.6f, 2.5f).build())
                    .setColorData(ColorParticleData.create(colorPrimary, colorSecondary).build())
                    .setSpinData(SpinParticleData.create(0.2f).build())
                    .setLifetime(50)
                    .setRandomOffset(0.5)
                    .setRandomMotion(0.4)
                    .setGravityStrength(-0.04f)
                    .enableNoClip()
                    .repeat(level, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0f, entity.m_20189_(), 50);

            // Smoke inicial
            WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.6f, 0f).build())
                    .setScaleData(GenericParticleData.create(1.5f, 4.0f).build())
                    .setColorData(ColorParticleData.create(colorSecondary, colorVoid).build())
                    .setLifetime(60)
                    .setRandomOffset(1.0, 0.2, 1.0)
                    .setRandomMotion(0.1)
                    .setGravityStrength(0.01f)
                    .repeat(level, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), 30);

            // Sparkles brillantes
            WorldParticleBuilder.create(LodestoneParticleRegistry.SPARKLE_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(1.0f, 0f).build())
                    .setScaleData(GenericParticleData.create(0.4f, 0f).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, colorPrimary).build())
                    .setLifetime(30)
                    .setRandomOffset(0.5)
                    .setRandomMotion(0.8)
                    .repeat(level, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0f, entity.m_20189_(), 40);

        } else if (type == ShinkaVisualsPacket.Type.DEATH) {
            // Inicializar contexto de muerte en cliente
            SHINKA_DEATH_CONTEXTS.put(entity.m_19879_(), new ShinkaDeathContext(
                entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity.m_20205_(), entity.m_20206_()
            ));

            // Explosión inicial de smoke
            WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.7f, 0f).build())
                    .setScaleData(GenericParticleData.create(1.0f, 4.0f).build())
                    .setColorData(ColorParticleData.create(new Color(100, 0, 150), Color.BLACK).build())
                    .setLifetime(50)
                    .setRandomOffset(0.5)
                    .setRandomMotion(0.3)
                    .repeat(level, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2.0f, entity.m_20189_(), 25);
        }
    }

    /**
     * Obtiene la intensidad del flash de awakening para un Shinka durante el renderizado de tiempo parcial.
     */
    public static float getShinkaFlashIntensity(Entity entity, float partialTick) {
        // Returns 0 for entities with no running countdown, so renderers can query any entity
        // every frame.
        if (SHINKA_AWAKENING_TRACKER.containsKey(entity.m_19879_())) {
            float ticksLeft = SHINKA_AWAKENING_TRACKER.get(entity.m_19879_());
            float interpolated = Math.max(0, ticksLeft - partialTick);
            // Linear fade from 0.7 down to 0 as the countdown drops from 60. partialTick subtracts
            // the part of the current tick already rendered: 30 ticks left at partialTick 0.5
            // gives 29.5 / 60 * 0.7 ≈ 0.344. The max clamps the result at 0.
            return (interpolated / 60.0f) * 0.7f;
        }
        return 0f;
    }

    /**
     * Tick handler para actualizar efectos de Shinka en cliente.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        // Work runs only in the END phase, so each map advances once per client tick; acting in
        // both phases would halve the flash and death durations.
        if (event.phase == TickEvent.Phase.END) {
            // Actualizar contadores de awakening
            SHINKA_AWAKENING_TRACKER.entrySet().removeIf(entry -> {
                // Decrement in place, then drop the entry at 0, so an entry put at 60 lives
                // exactly 60 ticks.
                entry.setValue(entry.getValue() - 1);
                return entry.getValue() <= 0;
            });

            // Actualizar death contexts y spawnear partículas
            SHINKA_DEATH_CONTEXTS.entrySet().removeIf(entry -> {
                ShinkaDeathContext ctx = entry.getValue();
                // ticks increments before spawning, so the first drawn frame already sees ticks 1
                // and a rise offset of 0.05 rather than 0.
                ctx.ticks++;
                spawnShinkaDeathParticles(ctx);
                // Removal happens after that tick's particles were spawned and only once ticks
                // exceeds 80, so a context draws on 81 consecutive ticks.
                return ctx.ticks > 80;
            });
        }
    }

    private static void spawnShinkaDeathParticles(ShinkaDeathContext ctx) {
        // The level is taken from the Minecraft instance because the context holds no entity. When
        // it is null nothing is drawn, but the caller has already advanced ticks, so the effect's
        // lifetime still runs out.
        Level level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;

        // The wisp source climbs 0.05 per tick above the stored y (2.0 at tick 40), while progress
        // maps ticks 0–80 onto 0–1 to fade and widen the effect.
        double yPos = ctx.y + ctx.ticks * 0.05;
        float progress = (float) ctx.ticks / 80.0f;

        Color white = new Color(255, 255, 255);
        Color divinePurple = new Color(140, 100, 255);
        Color darkVoid = new Color(20, 0, 40);

        // Wisps ascendentes
        if (level.f_46441_.m_188501_() < 0.6f) {
            // Spawned only on ticks where m_188501_ returns under 0.6. Opacity scales with 1 -
            // progress so wisps fade, while upward speed 0.05 + 0.1 * progress grows toward the
            // end.
            WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.8f * (1f - progress), 0f).build())
                    .setScaleData(GenericParticleData.create(0.3f, 0f).build())
                    .setColorData(ColorParticleData.create(white, divinePurple).build())
                    .setLifetime(30)
                    .setRandomOffset(ctx.width * 0.6, ctx.height * 0.5, ctx.width * 0.6)
                    .setMotion(0, 0.05 + progress * 0.1, 0)
                    .enableNoClip()
                    .spawn(level, ctx.x, yPos + ctx.height / 2.0f, ctx.z);
        }

        // Smoke circular expandiéndose
        if (ctx.ticks % 5 == 0) {
            // Every fifth tick a smoke ring is laid at the stored y plus 0.1, not at the rising
            // yPos. Radius 1 + 2 * progress and count 10 + (int)(progress * 10) grow together:
            // tick 40 gives radius 2.0 with 15 particles.
            WorldParticleBuilder.create(LodestoneParticleRegistry.SMOKE_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.4f * (1f - progress), 0f).build())
                    .setScaleData(GenericParticleData.create(1.0f + progress, 2.0f + progress * 2f).build())
                    .setColorData(ColorParticleData.create(divinePurple, darkVoid).build())
                    .setLifetime(40)
                    .repeatCircle(level, ctx.x, ctx.y + 0.1, ctx.z, 1.0 + progress * 2.0, 10 + (int)(progress * 10));
        }
    }
}
