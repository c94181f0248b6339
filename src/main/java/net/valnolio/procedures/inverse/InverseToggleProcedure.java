/*
 * Flips the player's Inverse toggle on the server. It refuses to turn the toggle on while the
 * persistent-data key omega:inverse_broken_until holds a time later than the level's current
 * m_46467_ value. The new state is written to the capability and to persistent data, sent to
 * tracking clients and the player, and announced in the action bar. A sound and particles that
 * differ for on and off mark the change.
 */
package net.valnolio.procedures.inverse;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Player;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;

public class InverseToggleProcedure {
    public static void execute(Player player) {
        // Returns at once on the client side, so only the server changes the state.
        if (player.m_9236_().m_5776_()) return;

        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(data -> {
            IOmegaPlayerData omegaData = (IOmegaPlayerData) data;
            boolean newState = !omegaData.isInverseToggled();
            
            // Only turning on is checked; turning off is always allowed, even during recovery.
            if (newState) {
                long brokenUntil = player.getPersistentData().m_128454_("omega:inverse_broken_until");
                if (player.m_9236_().m_46467_() < brokenUntil) {
                    player.m_5661_(Component.m_237113_("Inverse is recovering from overload!").m_130940_(ChatFormatting.RED), true);
                    // Returning here leaves the toggle, the persistent data and the clients
                    // unchanged.
                    return;
                }
            }

            omegaData.setInverseToggled(newState);
            
            // Sync toggle state to clients
            player.getPersistentData().m_128379_("omega:inverse_toggled", newState);
            // The packet sends the state as 1 or 0 under the same key written to persistent data.
            PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega:inverse_toggled", newState ? 1 : 0), player);
            
            Component status = newState ? Component.m_237113_("ON").m_130940_(ChatFormatting.GREEN) : Component.m_237113_("OFF").m_130940_(ChatFormatting.RED);
            player.m_5661_(Component.m_237113_("Inverse is now ").m_7220_(status), true);

            // Visuals
            if (player.m_9236_() instanceof ServerLevel serverLevel) {
                // Sound and particles need a ServerLevel, but the toggle has already been stored
                // either way.
                if (newState) {
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11859_, SoundSource.PLAYERS, 0.7f, 1.5f);
                    serverLevel.m_8767_(ParticleTypes.f_123810_, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 15, 0.3, 0.5, 0.3, 0.05);
                } else {
                    serverLevel.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.8f, 1.2f);
                    serverLevel.m_8767_(ParticleTypes.f_123762_, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 10, 0.3, 0.5, 0.3, 0.02);
                }
            }
        });
    }
}
