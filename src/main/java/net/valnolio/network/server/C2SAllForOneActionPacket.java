/*
 * Carries a client's choice to equip or delete one All For One technique by id. On the server the
 * work is queued, skipped when there is no sending player, and the id is passed unchanged to
 * AllForOneHelper.equipTechnique or deleteTechnique, so any checks on it happen there.
 */
package net.valnolio.network.server;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.util.AllForOneHelper;

public class C2SAllForOneActionPacket {

    public enum Action {
        SELECT,
        DELETE
    }

    private final Action action;
    private final int techniqueId;

    public C2SAllForOneActionPacket(Action action, int techniqueId) {
        this.action = action;
        this.techniqueId = techniqueId;
    }

    /**
     * Decoding must mirror encode: the action first, then the technique id.
     */
    public C2SAllForOneActionPacket(FriendlyByteBuf buf) {
        this.action = buf.m_130066_(Action.class);
        this.techniqueId = buf.readInt();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.m_130068_(this.action);
        buf.writeInt(this.techniqueId);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            switch (action) {
                case SELECT:
                    AllForOneHelper.equipTechnique(player, this.techniqueId);
                    break;
                case DELETE:
                    AllForOneHelper.deleteTechnique(player, this.techniqueId);
                    break;
            }
        });
        return true;
    }
}
