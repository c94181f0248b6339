// Stand-in for Lodestone's TrailPointBuilder: plain, not the real code.
package team.lodestar.lodestone.systems.rendering.trail;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.phys.Vec3;

/** Keeps at most trailLength points; each tick ages them and drops those older than trailLength. */
public class TrailPointBuilder {
    private final int trailLength;
    private final List<TrailPoint> points = new ArrayList<>();

    private TrailPointBuilder(int trailLength) {
        this.trailLength = trailLength;
    }

    public static TrailPointBuilder create(int trailLength) {
        return new TrailPointBuilder(trailLength);
    }

    public TrailPointBuilder addTrailPoint(Vec3 position) {
        points.add(new TrailPoint(position, 0));
        while (points.size() > trailLength) points.remove(0);
        return this;
    }

    public TrailPointBuilder tickTrailPoints() {
        points.forEach(p -> p.age++);
        points.removeIf(p -> p.age > trailLength);
        return this;
    }

    public List<TrailPoint> getTrailPoints() {
        return points;
    }
}
