// Stand-in for Lodestone's PositionedScreenshakePacket: plain, not the real code.
package team.lodestar.lodestone.network.screenshake;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.screenshake.PositionedScreenshakeInstance;
import team.lodestar.lodestone.systems.screenshake.ScreenshakeInstance;

/**
 * Adds a position and distance falloff to the base shake packet, writing them after the base
 * fields in the order the buffer constructor reads them back, and builds a
 * PositionedScreenshakeInstance.
 */
public class PositionedScreenshakePacket extends ScreenshakePacket {
    private final Vec3 position;
    private final float falloffStart;
    private final float falloffEnd;
    private final Easing falloffEasing;

    public PositionedScreenshakePacket(int duration, Vec3 position, float falloffStart, float falloffEnd, Easing falloffEasing) {
        super(duration);
        this.position = position;
        this.falloffStart = falloffStart;
        this.falloffEnd = falloffEnd;
        this.falloffEasing = falloffEasing;
    }

    public PositionedScreenshakePacket(int duration, Vec3 position, float falloffStart, float falloffEnd) {
        this(duration, position, falloffStart, falloffEnd, Easing.LINEAR);
    }

    public PositionedScreenshakePacket(FriendlyByteBuf buf) {
        super(buf);
        position = new Vec3(buf.readDouble(), buf.readDouble(), buf.readDouble());
        falloffStart = buf.readFloat();
        falloffEnd = buf.readFloat();
        falloffEasing = Easing.valueOf(buf.m_130277_());
    }

    @Override
    public void encode(FriendlyByteBuf buf) {
        super.encode(buf);
        buf.writeDouble(position.f_82479_);
        buf.writeDouble(position.f_82480_);
        buf.writeDouble(position.f_82481_);
        buf.writeFloat(falloffStart);
        buf.writeFloat(falloffEnd);
        buf.m_130070_(falloffEasing.name());
    }

    @Override
    protected ScreenshakeInstance createInstance() {
        return new PositionedScreenshakeInstance(duration, position, falloffStart, falloffEnd, falloffEasing);
    }
}
