// Stand-in for the game's projectile hit helpers: plain, not the real code.
package net.minecraft.world.entity.projectile;

import java.util.Optional;
import java.util.function.Predicate;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;

public class ProjectileUtil {
    /** The nearest entity in box (passing filter, not shooter) whose box, grown by 0.3, the segment from-to crosses. */
    public static EntityHitResult m_37304_(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter) {
        return nearest(level, shooter, from, to, box, filter, Double.MAX_VALUE);
    }

    /** As m_37304_ in the shooter's level, limited to hits within maxDistSqr of from. */
    public static EntityHitResult m_37287_(Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        return nearest(shooter.m_9236_(), shooter, from, to, box, filter, maxDistSqr);
    }

    /** What the entity hits moving along its motion this tick: a block first, else an entity on the way. */
    public static HitResult m_278158_(Entity e, Predicate<Entity> filter) {
        Vec3 from = e.m_20182_(), to = from.m_82549_(e.m_20184_());
        HitResult block = e.m_9236_().m_45547_(new ClipContext(from, to, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, e));
        if (block.m_6662_() != HitResult.Type.MISS) to = block.m_82450_();
        EntityHitResult hit = nearest(e.m_9236_(), e, from, to, e.m_20191_().m_82369_(e.m_20184_()).m_82400_(1.0), filter, Double.MAX_VALUE);
        return hit != null ? hit : block;
    }

    private static EntityHitResult nearest(Level level, Entity shooter, Vec3 from, Vec3 to, AABB box, Predicate<Entity> filter, double maxDistSqr) {
        EntityHitResult best = null;
        double bestD = maxDistSqr;
        for (Entity e : level.m_6443_(Entity.class, box, x -> x != shooter && filter.test(x))) {
            Optional<Vec3> at = e.m_20191_().m_82400_(0.3).m_82371_(from, to);
            if (at.isPresent()) {
                double d = from.m_82557_(at.get());
                if (d < bestD) { bestD = d; best = new EntityHitResult(e, at.get()); }
            }
        }
        return best;
    }
}
