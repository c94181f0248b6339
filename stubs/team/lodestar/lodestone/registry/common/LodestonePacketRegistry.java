// Stand-in for Lodestone's LodestonePacketRegistry: plain, not the real code.
package team.lodestar.lodestone.registry.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;
import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.network.screenshake.ScreenshakePacket;

/** The library's own channel, carrying the two screenshake packets to the client. */
public final class LodestonePacketRegistry {
    private static final String PROTOCOL_VERSION = "1";

    public static final SimpleChannel LODESTONE_CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("lodestone", "main"), () -> PROTOCOL_VERSION, PROTOCOL_VERSION::equals, PROTOCOL_VERSION::equals);

    static {
        // Only the two screenshake packets are registered here; Lodestone's own channel carries
        // further packets too.
        LODESTONE_CHANNEL.messageBuilder(ScreenshakePacket.class, 0, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(ScreenshakePacket::encode).decoder(ScreenshakePacket::new)
                .consumerMainThread(ScreenshakePacket::handle).add();
        LODESTONE_CHANNEL.messageBuilder(PositionedScreenshakePacket.class, 1, NetworkDirection.PLAY_TO_CLIENT)
                .encoder(PositionedScreenshakePacket::encode).decoder(PositionedScreenshakePacket::new)
                .consumerMainThread(PositionedScreenshakePacket::handle).add();
    }
}
