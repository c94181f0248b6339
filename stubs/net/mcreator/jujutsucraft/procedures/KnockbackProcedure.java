// Stand-in for the host mod's KnockbackProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

/** Pushes the attackable entities inside the cube of side "Range" away from x, z with strength "knockback". */
public class KnockbackProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        CompoundTag data = entity.getPersistentData();
        double range = Math.max(data.m_128459_("Range"), 1);
        double power = data.m_128459_("knockback");
        if (power <= 0) return;
        AABB box = new AABB(x - range / 2, y - range / 2, z - range / 2, x + range / 2, y + range / 2, z + range / 2);
        for (LivingEntity target : world.m_6443_(LivingEntity.class, box, e -> LogicAttackProcedure.execute(world, entity, e)))
            target.m_147240_(power, x - target.m_20185_(), z - target.m_20189_());
    }
}
