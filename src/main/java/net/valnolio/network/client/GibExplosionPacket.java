/*
 * Carries one world position from server to client so the client spawns gib blood and smoke
 * particles there. The three doubles are written and read in x, y, z order, and the handler queues
 * the particle spawn instead of running it directly in the network callback.
 */
package net.valnolio.network.client;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.client.event.technique.HazenokiClientLogic;

/**
 * Server-to-client effect packet: blood and smoke where an explosive gib went off.
 */
public class GibExplosionPacket {
    private final double x;
    private final double y;
    private final double z;

    public GibExplosionPacket(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /**
     * Reads the three doubles in the same order encode writes them.
     */
    public GibExplosionPacket(final FriendlyByteBuf buf) {
        this.x = buf.readDouble();
        this.y = buf.readDouble();
        this.z = buf.readDouble();
    }

    public void encode(final FriendlyByteBuf buf) {
        buf.writeDouble(this.x);
        buf.writeDouble(this.y);
        buf.writeDouble(this.z);
    }

    public boolean handle(final Supplier<NetworkEvent.Context> supplier) {
        final NetworkEvent.Context context = supplier.get();
        // Queued with enqueueWork so the particles are spawned on the client's main thread rather
        // than the thread that received the packet.
        context.enqueueWork(() -> handleClient(this));
        return true;
    }

    @OnlyIn(Dist.CLIENT)
    private static void handleClient(final GibExplosionPacket msg) {
        HazenokiClientLogic.spawnGibParticles(msg.x, msg.y, msg.z);
    }
}
