// Stand-in for the game's mob path navigation: plain, not the real code.
package net.minecraft.world.entity.ai.navigation;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.MoverType;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/** No path finding: the mob walks straight toward the followed entity each tick until close. */
public class PathNavigation {
    private final Mob mob;
    private Entity target;
    private double speed;

    public PathNavigation(Mob mob) { this.mob = mob; }

    public boolean m_5624_(Entity target, double speed) { this.target = target; this.speed = speed; return true; }
    public void m_26573_() { target = null; }

    /** Called from the mob's tick. */
    public void tick() {
        if (target == null || !target.m_6084_()) { target = null; return; }
        Vec3 d = new Vec3(target.m_20185_() - mob.m_20185_(), 0, target.m_20189_() - mob.m_20189_());
        if (d.m_82553_() < 1.0) { target = null; return; }
        double step = Math.min(d.m_82553_(), speed * mob.m_21133_(Attributes.f_22279_));
        mob.m_6478_(MoverType.SELF, d.m_82541_().m_82490_(step));
    }
}
