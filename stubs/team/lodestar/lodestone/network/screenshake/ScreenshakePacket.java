// Stand-in for Lodestone's ScreenshakePacket: plain, not the real code.
package team.lodestar.lodestone.network.screenshake;

import java.util.function.Supplier;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;
import team.lodestar.lodestone.handlers.ScreenshakeHandler;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.screenshake.ScreenshakeInstance;

/** Server-to-client: the client adds the shake to ScreenshakeHandler. */
public class ScreenshakePacket {
    protected final int duration;
    protected float intensityStart;
    protected float intensityEnd;
    protected Easing easing = Easing.LINEAR;

    public ScreenshakePacket(int duration) {
        this.duration = duration;
    }

    public ScreenshakePacket(FriendlyByteBuf buf) {
        this(buf.readInt());
        intensityStart = buf.readFloat();
        intensityEnd = buf.readFloat();
        easing = Easing.valueOf(buf.m_130277_());
    }

    public ScreenshakePacket setIntensity(float start, float end) {
        intensityStart = start;
        intensityEnd = end;
        return this;
    }

    public ScreenshakePacket setEasing(Easing easing) {
        this.easing = easing;
        return this;
    }

    public void encode(FriendlyByteBuf buf) {
        buf.writeInt(duration);
        buf.writeFloat(intensityStart);
        buf.writeFloat(intensityEnd);
        buf.m_130070_(easing.name());
    }

    protected ScreenshakeInstance createInstance() {
        return new ScreenshakeInstance(duration);
    }

    public void handle(Supplier<NetworkEvent.Context> context) {
        // The shake is added during this call because the stub context runs work at once, whereas
        // Forge queues the work for the main thread.
        context.get().enqueueWork(() -> ScreenshakeHandler.addScreenshake(
                createInstance().setIntensity(intensityStart, intensityEnd).setEasing(easing)));
    }
}
