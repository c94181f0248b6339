/*
 * Emits a passive particle aura around any player holding the Omega Technique Scroll in either
 * hand. The handler is registered only on the physical client. Once per player tick it checks the
 * held items and, if the scroll is found, rolls two independent random chances to spawn Lodestone
 * wisps and sparkles at the player's mid-body height.
 */
package net.valnolio.event;

import java.awt.Color;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.registry.ItemRegistry;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;

/**
 * Client-side event handler for the Omega Technique Scroll.
 * Handles visual effects when:
 * - Player holds the item (passive glow effect)
 */
@Mod.EventBusSubscriber(modid = "omega", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OmegaScrollEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // The player tick event fires in both a START and an END phase. Keeping only END makes the
        // effect run once per tick instead of twice.
        if (event.phase != TickEvent.Phase.END) return;

        Player player = event.player;
        // Registering for the client distribution only picks the physical side. In single player,
        // server-side players tick in the same process, so this level check keeps spawning to the
        // client copy.
        if (!player.m_9236_().f_46443_) return;

        // Check if player is holding the Omega Technique Scroll
        handleClientTick(player);
    }

    /**
     * Handle client-side tick for the holding particle effect
     */
    private static void handleClientTick(Player player) {
        // The main hand and the off hand are both checked, so holding the scroll in either hand
        // triggers the aura.
        boolean holdingScroll = player.m_21205_().m_150930_(ItemRegistry.OMEGA_TECHNIQUE_SCROLL.get()) ||
                                player.m_21206_().m_150930_(ItemRegistry.OMEGA_TECHNIQUE_SCROLL.get());

        // When the scroll is not held, the method returns before any random numbers are drawn.
        if (!holdingScroll) return;

        // Continuous subtle particle emission while holding
        spawnHoldingParticles(player);
    }

    /**
     * Passive particle effect while holding the scroll
     */
    private static void spawnHoldingParticles(Player player) {
        Level world = player.m_9236_();

        // Subtle aura around the player
        Color pinkColor = new Color(0xFF00FF);
        Color purpleColor = new Color(0xE040E0);

        // The roll passes on about 40% of ticks, roughly 8 wisps per second at 20 ticks per
        // second. Scale starts between 0.1 and 0.2. Lifetime runs from 25 to 39 ticks, and both
        // scale and transparency fade to 0. The particles spawn at the player's centre height.
        if (world.f_46441_.m_188501_() < 0.4f) {
            WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.7f, 0f).build())
                    .setScaleData(GenericParticleData.create(0.1f + world.f_46441_.m_188501_() * 0.1f, 0f).build())
                    .setColorData(ColorParticleData.create(pinkColor, purpleColor).build())
                    .setLifetime(25 + world.f_46441_.m_188503_(15))
                    .setRandomOffset(0.5, 0.9, 0.5)
                    .setRandomMotion(0.01)
                    .setGravityStrength(0.01f)
                    .spawn(world, player.m_20185_(), player.m_20186_() + player.m_20206_() / 2, player.m_20189_());
        }

        // Occasional sparkle
        if (world.f_46441_.m_188501_() < 0.15f) {
            // This roll is separate from the wisp roll, so both kinds can spawn on the same tick.
            // Sparkles appear on about 15% of ticks and last 20 to 29 ticks.
            WorldParticleBuilder.create(LodestoneParticleRegistry.SPARKLE_PARTICLE)
                    .setTransparencyData(GenericParticleData.create(0.9f, 0f).build())
                    .setScaleData(GenericParticleData.create(0.2f, 0f).setEasing(Easing.SINE_IN).build())
                    .setColorData(ColorParticleData.create(Color.WHITE, purpleColor).build())
                    .setLifetime(20 + world.f_46441_.m_188503_(10))
                    .setRandomOffset(0.6, 1.0, 0.6)
                    .setRandomMotion(0.02)
                    .spawn(world, player.m_20185_(), player.m_20186_() + player.m_20206_() / 2, player.m_20189_());
        }
    }

}
