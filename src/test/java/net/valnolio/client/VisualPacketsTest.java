/*
 * Sends the mod's server-to-client visual packets to the host player and checks how the client
 * reacts. Particle packets are checked through the spawned counter on the particle builder, and an
 * Overdrive effect through extra particles around the player. Animation and NBT packets are
 * checked through the client player's animation layer and persistent data. Each test ticks once
 * first. Counts are taken as differences from a reading just before, since the counter is read as
 * a running total.
 */
package net.valnolio.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import dev.kosmx.playerAnim.api.layered.ModifierLayer;
import dev.kosmx.playerAnim.minecraftApi.PlayerAnimationAccess;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.host.Host;
import net.valnolio.Play;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.AfoStealParticlePacket;
import net.valnolio.network.client.BacklashParticlePacket;
import net.valnolio.network.client.OmegaVisualsPacket;
import net.valnolio.network.client.OverdriveParticlePacket;
import net.valnolio.network.client.S2COmegaPlayAnimationPacket;
import net.valnolio.network.client.ShinkaVisualsPacket;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.registry.EffectRegistry;
import org.junit.jupiter.api.Test;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;

class VisualPacketsTest {
    @Test
    void eachVisualPacketSpawnsItsParticlesOnTheClient() {
        Play.lines("tick");
        // The same entity id aims every packet at the host player, which the client sees as its
        // own player.
        int me = Host.player.m_19879_();
        List<Object> packets = new ArrayList<>();
        // Every VisualType value is included, so any type added later must also spawn particles.
        for (OmegaVisualsPacket.VisualType t : OmegaVisualsPacket.VisualType.values()) packets.add(new OmegaVisualsPacket(me, t));
        // The Shinka aura types reach the handler, which draws only AWAKENING and DEATH.
        for (ShinkaVisualsPacket.Type t : ShinkaVisualsPacket.Type.values()) PacketHandler.sendToPlayer(new ShinkaVisualsPacket(me, t), Host.player);
        packets.add(new ShinkaVisualsPacket(me, ShinkaVisualsPacket.Type.AWAKENING));
        packets.add(new ShinkaVisualsPacket(me, ShinkaVisualsPacket.Type.DEATH));
        packets.add(new OverdriveParticlePacket(me, true));
        packets.add(new BacklashParticlePacket(me, 1f));
        packets.add(new AfoStealParticlePacket(me, me));
        for (Object p : packets) {
            // Reading the count before each send ties each increase to a single packet, and the
            // message names the packet class that spawned nothing.
            int before = WorldParticleBuilder.spawned;
            PacketHandler.sendToPlayer(p, Host.player);
            assertTrue(WorldParticleBuilder.spawned > before, "no particles for " + p.getClass().getSimpleName());
        }
    }

    @Test
    void anOverdriveGearShowsItsAuraAroundTheClientPlayer() {
        Play.lines("tick");
        int start = WorldParticleBuilder.spawned;
        Play.lines("tick 20");
        // Particles over 20 ticks without the effect, the baseline for the same span with it.
        int idle = WorldParticleBuilder.spawned - start;
        // Overdrive for 100 ticks at amplifier 5; the 20 ticks measured below fall well inside it.
        Host.player.m_7292_(new MobEffectInstance(EffectRegistry.OVERDRIVE_MODE.get(), 100, 5));
        try {
            Play.lines("tick 20");
            // The second span alone (total since start minus idle) must exceed idle by more than
            // 40; with idle 30 it needs over 70 particles.
            assertTrue(WorldParticleBuilder.spawned - start - idle > idle + 40, "the client player's aura");
        } finally {
            // Removing the effect and ticking once in finally keeps the aura from adding to counts
            // in later tests.
            Host.player.m_21195_(EffectRegistry.OVERDRIVE_MODE.get());
            Play.lines("tick");
        }
    }

    @Test
    void animationAndNbtPacketsReachTheClientPlayer() {
        Play.lines("tick");
        int me = Host.player.m_19879_();
        PacketHandler.sendToPlayer(new S2COmegaPlayAnimationPacket(me, "forwardmove"), Host.player);
        PacketHandler.sendToPlayer(new SyncOmegaNbtPacket(me, "omega_arm_status", 1), Host.player);
        // The layer is found by the mod's layer id in the client player's animation data; a
        // non-null animation shows the packet was played.
        ModifierLayer<?> layer = (ModifierLayer<?>) PlayerAnimationAccess.getPlayerAssociatedData(Host.clientPlayer).get(OmegaPlayerAnimIntegration.LAYER_ID);
        assertNotNull(layer.getAnimation());
        assertEquals(1, Host.clientPlayer.getPersistentData().m_128451_("omega_arm_status"));
        // An empty animation name is sent and the key removed, as this test's own cleanup.
        PacketHandler.sendToPlayer(new S2COmegaPlayAnimationPacket(me, ""), Host.player);
        Host.clientPlayer.getPersistentData().m_128473_("omega_arm_status");
    }
}
