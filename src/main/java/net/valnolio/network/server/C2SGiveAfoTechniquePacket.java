/*
 * Grants a technique through AllForOneHelper.giveTechnique when a payload-less client request
 * arrives, but only if the sending player qualifies. The check runs on the server thread. The
 * player qualifies when the current curse technique in the jujutsucraft variables is 2219, or when
 * the omega capability stores 2219 as the original technique id. Both capabilities must be
 * present, otherwise nothing happens.
 */
package net.valnolio.network.server;

import java.util.function.Supplier;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.util.AllForOneHelper;

public class C2SGiveAfoTechniquePacket {

    public C2SGiveAfoTechniquePacket() {}
    public C2SGiveAfoTechniquePacket(FriendlyByteBuf buf) {}
    public void encode(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Work is queued onto the server thread so capability reads and the grant do not run on
        // the network thread.
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {

                player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(data -> {
                    IOmegaPlayerData cap = (IOmegaPlayerData) data;

                    boolean isAFO = vars.PlayerCurseTechnique == 2219;
                    // Either condition alone is enough, so the grant still goes through when the
                    // current technique is something other than 2219 but the stored original id is
                    // 2219.
                    boolean isSwapped = cap.getAllForOneOriginalTechniqueId() == 2219;

                    if (isAFO || isSwapped) {
                        AllForOneHelper.giveTechnique(player);
                    }
                });
            });
        });
        return true;
    }
}
