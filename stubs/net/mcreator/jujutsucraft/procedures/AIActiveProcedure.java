// Stand-in for the host mod's AIActiveProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import java.util.Comparator;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.level.LevelAccessor;

/**
 * Targeting and movement basics: a mob without a live target takes the one that last hurt it, else the nearest
 * Enemy in its follow range; it counts how long it has had a live target ("cnt_target"), faces it and walks to it,
 * then runs the shared AI checks.
 */
public class AIActiveProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof Mob mob)) return;
        LivingEntity target = mob.m_5448_();
        CompoundTag data = entity.getPersistentData();
        if (target == null || !target.m_6084_()) {
            target = mob.m_21188_() != null && mob.m_21188_().m_6084_() ? mob.m_21188_()
                    : world.m_6443_(LivingEntity.class, mob.m_20191_().m_82400_(mob.m_21133_(Attributes.f_22277_)), e -> e instanceof Enemy && e != mob && e.m_6084_())
                        .stream().min(Comparator.comparingDouble(mob::m_20280_)).orElse(null);
            mob.m_6710_(target);
        }
        if (target == null) {
            data.m_128347_("cnt_target", 0);
            return;
        }
        data.m_128347_("cnt_target", data.m_128459_("cnt_target") + 1);
        mob.m_21563_().m_24960_(target, 30, 30);
        mob.m_21573_().m_5624_(target, 1.0);
        AIActive2Procedure.execute(world, x, y, z, entity);
    }
}
