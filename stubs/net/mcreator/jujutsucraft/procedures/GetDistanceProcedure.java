// Stand-in for the host mod's GetDistanceProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;

/** Distance from a mob to its target; infinite without a target. */
public class GetDistanceProcedure {
    public static double execute(Entity entity) {
        if (entity instanceof Mob mob && mob.m_5448_() != null) return Math.sqrt(entity.m_20280_(mob.m_5448_()));
        return Double.POSITIVE_INFINITY;
    }
}
