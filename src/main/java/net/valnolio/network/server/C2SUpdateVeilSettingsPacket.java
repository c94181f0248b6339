/*
 * Carries either a veil's settings edits or a destroy request from the client, addressed by entity
 * id. The server resolves the id in the sender's level and acts only if it names a veil manager
 * owned by the sender. Ids for other entities or for other players' veils are ignored without a
 * message. When destroy is set, the other fields are ignored and the veil dissolves unless it is
 * still forming. Otherwise the three boolean filters and the technique id are passed to
 * updateSettings.
 */
package net.valnolio.network.server;

import java.util.function.Supplier;

import net.minecraft.ChatFormatting;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.entity.OmegaVeilManagerEntity;

public class C2SUpdateVeilSettingsPacket {
    /**
     * Numeric entity id, matching what C2SOpenVeilMenuPacket writes into the screen data.
     */
    private final int entityId;
    private final boolean sorcerers;
    private final boolean spirits;
    private final boolean curseUsers;
    private final int techId;
    private final boolean destroy;

    public C2SUpdateVeilSettingsPacket(int entityId, boolean sorcerers, boolean spirits, boolean curseUsers, int techId, boolean destroy) {
        this.entityId = entityId;
        this.sorcerers = sorcerers;
        this.spirits = spirits;
        this.curseUsers = curseUsers;
        this.techId = techId;
        this.destroy = destroy;
    }

    /**
     * Reads in exactly the order encode writes (int, three booleans, int, boolean); any change
     * must be made in both places.
     */
    public C2SUpdateVeilSettingsPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.sorcerers = buf.readBoolean();
        this.spirits = buf.readBoolean();
        this.curseUsers = buf.readBoolean();
        this.techId = buf.readInt();
        this.destroy = buf.readBoolean();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(entityId);
        buf.writeBoolean(sorcerers);
        buf.writeBoolean(spirits);
        buf.writeBoolean(curseUsers);
        buf.writeInt(techId);
        buf.writeBoolean(destroy);
    }

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) return;

            // The lookup can return null or an unrelated entity; the instanceof pattern rejects
            // both.
            Entity entity = player.m_9236_().m_6815_(entityId);
            if (entity instanceof OmegaVeilManagerEntity veil
                    && veil.getOwnerUUID() != null && veil.getOwnerUUID().equals(player.m_20148_())) {
                if (destroy) {
                    // Prevent manual destruction during construction phase
                    if (!veil.isConstructed()) {
                        player.m_5661_(Component.m_237113_("The Veil is still forming...").m_130940_(ChatFormatting.RED), true);
                        return;
                    }

                    // Trigger the dissolve logic
                    veil.startDissolving();
                    player.m_5661_(Component.m_237113_("Veil Dispelling...").m_130940_(ChatFormatting.YELLOW), true);
                } else {
                    // techId is not checked here; the value goes straight to the entity as
                    // received.
                    veil.updateSettings(sorcerers, spirits, curseUsers, techId);
                }
            }
        });
        return true;
    }
}
