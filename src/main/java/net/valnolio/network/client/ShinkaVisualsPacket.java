/*
 * Asks the client to play one of the Type visuals on an entity by id; encode writes the id then
 * the enum, and the buffer constructor reads them back in that order. handleClient passes the
 * resolved entity and the type to ShinkaClientLogic.handleShinkaVisuals.
 */
package net.valnolio.network.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.client.event.clan.ShinkaClientLogic;

public class ShinkaVisualsPacket {
    private final int entityId;
    private final Type type;

    public enum Type {
        AWAKENING,
        DEATH, AURA, AURA_MID, AURA_MAX, AURA_SUKUNA
    }
    public ShinkaVisualsPacket(int entityId, Type type) {
        this.entityId = entityId;
        this.type = type;
    }

    public ShinkaVisualsPacket(final FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.type = buf.m_130066_(Type.class);
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130068_(this.type);
    }

    public boolean handle(final Supplier<NetworkEvent.Context> supplier) {
        final NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> handleClient(this));
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final ShinkaVisualsPacket msg) {
        // The entity is looked up in the local player's m_9236_ level rather than the client level
        // field, so nothing happens while there is no local player; an id that does not resolve is
        // also ignored.
        Player clientPlayer = Minecraft.m_91087_().f_91074_;
        if (clientPlayer != null) {
            Entity target = clientPlayer.m_9236_().m_6815_(msg.entityId);
            if (target != null) {
                ShinkaClientLogic.handleShinkaVisuals(target, msg.type);
            }
        }
    }
}
