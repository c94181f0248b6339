/*
 * Subscribes to player ticks, keeps only END-phase ticks that pass the m_5776_ check and fall on
 * every 20th value of f_19797_, then looks up the player-data capability, whose handler does
 * nothing.
 */
package net.valnolio.event.clan;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.OmegaPlayerDataProvider;

@Mod.EventBusSubscriber(modid = "omega")
public class OmegaClanEvents {

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Forge raises each tick in both a START and an END phase, and keeping only END means the
        // modulo below counts each tick once.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_()) {
            return;
        }

        var player = event.player;
        
        // Run only once per second
        if (player.f_19797_ % 20 != 0) return;

        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // No clan passive effects are currently active.
        });
    }
}
