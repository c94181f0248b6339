/*
 * Tells clients to play a named animation on a given player: encode writes the entity id then the
 * string, and the buffer constructor reads them back in that order. handle queues handleClient,
 * which passes the name to OmegaPlayerAnimIntegration.playAnimation only when the client has a
 * level and the id resolves to an AbstractClientPlayer; otherwise the packet is ignored.
 */
package net.valnolio.network.client;

import java.util.function.Supplier;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.client.OmegaPlayerAnimIntegration;

public class S2COmegaPlayAnimationPacket {
    private final int entityId;
    private final String animationName;

    public S2COmegaPlayAnimationPacket(int entityId, String animationName) {
        this.entityId = entityId;
        this.animationName = animationName;
    }

    public S2COmegaPlayAnimationPacket(FriendlyByteBuf buf) {
        this.entityId = buf.readInt();
        this.animationName = buf.m_130277_();
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(this.entityId);
        buf.m_130070_(this.animationName);
    }

    public boolean handle(Supplier<NetworkEvent.Context> ctx) {
        ctx.get().enqueueWork(() -> {
            handleClient();
        });
        return true;
    }

    /**
     * An instance method, unlike its sibling packets' static handlers, so the queued lambda
     * captures this packet and reads its fields directly.
     */
    @OnlyIn(Dist.CLIENT)
    private void handleClient() {
        if (Minecraft.m_91087_().f_91073_ != null) {
            Entity entity = Minecraft.m_91087_().f_91073_.m_6815_(this.entityId);
            if (entity instanceof AbstractClientPlayer) {
                AbstractClientPlayer player = (AbstractClientPlayer) entity;
                OmegaPlayerAnimIntegration.playAnimation(player, this.animationName);
            }
        }
    }
}
