// Stand-in for the host mod's AIActiveProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;

/** Counts how long the mob has had a live target ("cnt_target"), then runs the shared AI checks. */
public class AIActiveProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof Mob mob)) return;
        LivingEntity target = mob.m_5448_();
        CompoundTag data = entity.getPersistentData();
        if (target == null || !target.m_6084_()) {
            data.m_128347_("cnt_target", 0);
            return;
        }
        data.m_128347_("cnt_target", data.m_128459_("cnt_target") + 1);
        AIActive2Procedure.execute(world, x, y, z, entity);
    }
}
