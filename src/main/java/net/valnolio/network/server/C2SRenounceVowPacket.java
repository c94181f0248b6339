/*
 * Removes a named binding vow from the sender's omega capability. The id is upper-cased, wrapped
 * in a string tag and matched against the stored vow list; if it is absent, nothing happens. On a
 * match the tag is removed, the capability is mirrored to NBT, and the new list is sent to the
 * player and to anyone tracking them. Finally, if the vow has a registry entry, the player is told
 * and the vow's break hook runs.
 */
package net.valnolio.network.server;

import java.util.Optional;
import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.api.IBindingVow;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.event.OmegaCapabilityEvents;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncBindingVowsPacket;
import net.valnolio.registry.BindingVowRegistry;

public class C2SRenounceVowPacket {

    /**
     * Raw id as sent by the client; case is normalised only in handle.
     */
    private final String vowId;

    public C2SRenounceVowPacket(String vowId) {
        this.vowId = vowId;
    }

    public C2SRenounceVowPacket(FriendlyByteBuf buf) {
        // Reads the single string that encode writes.
        this.vowId = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130070_(vowId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // Matching uses the upper-case form, so "foo" and "FOO" both match a stored "FOO",
            // while a stored lower-case entry can never match.
            String vowUpper = this.vowId.toUpperCase();

            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(data -> {
                IOmegaPlayerData cap = (IOmegaPlayerData) data;

                StringTag vowTag = StringTag.m_129297_(vowUpper);

                if (cap.getBindingVows().contains(vowTag)) {

                    // The vow is looked up before removal; an unregistered id is still removed and
                    // synced, just without a message or break hook.
                    Optional<IBindingVow> vowOpt = BindingVowRegistry.getVow(vowUpper);

                    cap.getBindingVows().remove(vowTag);

                    // Mirroring and syncing happen before onVowBroken, so the hook runs with the
                    // vow already gone from the list.
                    OmegaCapabilityEvents.mirrorCapabilityToNbt(player, cap);

                    PacketHandler.sendToTrackingAndSelf(
                            new SyncBindingVowsPacket(player.m_19879_(), cap.getBindingVows()), player
                    );

                    if (vowOpt.isPresent()) {
                        IBindingVow vow = vowOpt.get();
                        player.m_213846_(Component.m_237113_("You have broken your Binding Vow: ")
                                .m_7220_(vow.getDisplayName())
                                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD));
                        vow.onVowBroken(player, cap);
                    }
                }
            });
        });
        return true;
    }
}
