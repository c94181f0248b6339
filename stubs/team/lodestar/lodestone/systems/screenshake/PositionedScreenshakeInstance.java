// Stand-in for Lodestone's PositionedScreenshakeInstance: plain, not the real code.
package team.lodestar.lodestone.systems.screenshake;

import net.minecraft.world.phys.Vec3;
import team.lodestar.lodestone.systems.easing.Easing;

/** A shake felt fully within falloffStart blocks of its position and not at all beyond falloffEnd. */
public class PositionedScreenshakeInstance extends ScreenshakeInstance {
    public final Vec3 position;
    public final float falloffStart;
    public final float falloffEnd;
    public final Easing falloffEasing;

    public PositionedScreenshakeInstance(int duration, Vec3 position, float falloffStart, float falloffEnd, Easing falloffEasing) {
        super(duration);
        this.position = position;
        this.falloffStart = falloffStart;
        this.falloffEnd = falloffEnd;
        this.falloffEasing = falloffEasing;
    }
}
