// Stand-in for the host mod's SixEyesOnEffectActiveTickProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import java.util.List;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

/** Each tick of SIX_EYES: the holder perceives the other entities within 16 blocks; their count goes to "SixEyesSeen". */
public class SixEyesOnEffectActiveTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        List<Entity> list = world.m_45976_(Entity.class, new AABB(x - 16, y - 16, z - 16, x + 16, y + 16, z + 16));
        int seen = 0;
        for (Entity other : list) if (other != entity) seen++;
        entity.getPersistentData().m_128347_("SixEyesSeen", seen);
    }
}
