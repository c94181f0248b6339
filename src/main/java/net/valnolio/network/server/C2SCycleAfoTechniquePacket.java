/*
 * Asks the server to cycle the player's All For One technique, passing the client's shift state on
 * to AllForOneHelper.cycleTechnique. The handler needs both the jujutsucraft player variables and
 * the omega player data capability; if either is absent, or no sender exists, nothing happens.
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

public class C2SCycleAfoTechniquePacket {
    private final boolean isShiftDown;

    public C2SCycleAfoTechniquePacket(boolean isShiftDown) {
        this.isShiftDown = isShiftDown;
    }

    public C2SCycleAfoTechniquePacket(FriendlyByteBuf buf) {
        this.isShiftDown = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeBoolean(this.isShiftDown);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;
            
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(data -> {
                    IOmegaPlayerData cap = (IOmegaPlayerData) data;
                    // Cycling is allowed when the equipped technique is 2219 or when the stored
                    // original technique id is 2219, so it still runs after the equipped value has
                    // changed to another technique.
                    boolean isAFO = vars.PlayerCurseTechnique == 2219.0;
                    boolean isSwapped = cap.getAllForOneOriginalTechniqueId() == 2219;

                    if (isAFO || isSwapped) {
                        AllForOneHelper.cycleTechnique(player, this.isShiftDown);
                    }
                });
            });
        });
        return true;
    }
}
