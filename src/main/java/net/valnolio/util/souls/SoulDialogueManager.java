/*
 * Sends one dialogue line from a randomly chosen absorbed soul to a player, limited by a
 * per-player cooldown. triggerDialogue first checks a cooldown kept in the player's persistent
 * data and reads the absorbed soul ids from the player-data capability. It resolves those ids
 * through SoulRegistry, then sends the speaker's name, color, line and blip sound settings to that
 * player in an S2CSoulDialoguePacket. The cooldown is written only after a packet is sent.
 */
package net.valnolio.util.souls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.annotation.Nullable;

import net.minecraft.nbt.ListTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.api.ISoul;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.S2CSoulDialoguePacket;
import net.valnolio.registry.SoulRegistry;

public class SoulDialogueManager {

    /**
     * Gap in ticks before a soul may speak again: a line sent at time 10000 blocks further lines
     * until time 11500.
     */
    private static final int COOLDOWN_TICKS = 1500;

    public static void triggerDialogue(ServerPlayer player, DialogueTrigger trigger, @Nullable LivingEntity target) {
        // The stored value is the earliest time at which the next line may play.
        if (player.getPersistentData().m_128454_("omega_soul_dialogue_cooldown") > player.m_9236_().m_46467_()) {
            return;
        }

        // If the capability is absent, nothing is sent and no cooldown is set.
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(capability -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) capability;
            ListTag absorbedSoulsNBT = cap.getAbsorbedSouls();
            if (absorbedSoulsNBT.isEmpty()) return;

            List<ISoul> availableSouls = new ArrayList<>();
            for (int i = 0; i < absorbedSoulsNBT.size(); i++) {
                String soulId = absorbedSoulsNBT.m_128778_(i);
                // Ids with no registered soul are dropped, so availableSouls can be empty even
                // when the stored list is not.
                SoulRegistry.getSoul(soulId).ifPresent(availableSouls::add);
            }

            if (availableSouls.isEmpty()) return;

            // Shuffling means each call picks its speaker at random among the souls that have
            // lines for this trigger.
            Collections.shuffle(availableSouls);

            // The first shuffled soul that has lines for this trigger speaks
            for (ISoul speaker : availableSouls) {
                List<String> lines = speaker.getDialogue(trigger);
                if (!lines.isEmpty()) {
                    // The line index is bounded by lines.size(), which the isEmpty check keeps
                    // above zero.
                    String line = lines.get(player.m_217043_().m_188503_(lines.size()));
                    ResourceLocation primaryLoc = ForgeRegistries.SOUND_EVENTS.getKey(speaker.getBlipSound());
                    
                    boolean isFused = speaker.isFused();
                    ResourceLocation secondaryLoc = null;
                    SoundEvent secSound = speaker.getSecondaryBlipSound();
                    // The secondary sound is optional; without one, secondaryLoc stays null in the
                    // packet.
                    if (secSound != null) {
                        secondaryLoc = ForgeRegistries.SOUND_EVENTS.getKey(secSound);
                    }

                    PacketHandler.sendToPlayer(new S2CSoulDialoguePacket(
                            speaker.getDisplayName().getString(),
                            speaker.getColor(),
                            line,
                            primaryLoc,
                            speaker.getBlipPitch(),
                            speaker.getBlipVolume(),
                            isFused,
                            secondaryLoc,
                            speaker.getSecondaryBlipPitch(),
                            speaker.getSecondaryBlipVolume()
                    ), player);
                    
                    // Because the cooldown is set only here, a trigger for which no soul has lines
                    // leaves the player free to hear the next trigger at once.
                    player.getPersistentData().m_128356_("omega_soul_dialogue_cooldown", player.m_9236_().m_46467_() + COOLDOWN_TICKS);
                    break;
                }
            }
        });
    }
}
