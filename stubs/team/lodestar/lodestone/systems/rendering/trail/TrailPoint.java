// Stand-in for Lodestone's TrailPoint: plain, not the real code.
package team.lodestar.lodestone.systems.rendering.trail;

import net.minecraft.world.phys.Vec3;

/** A trail position and how many ticks old it is. */
public class TrailPoint {
    public final Vec3 position;
    public int age;

    public TrailPoint(Vec3 position, int age) {
        this.position = position;
        this.age = age;
    }
}
