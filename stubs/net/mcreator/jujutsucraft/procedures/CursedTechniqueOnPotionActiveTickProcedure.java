// Stand-in for the host mod's CursedTechniqueOnPotionActiveTickProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/**
 * Runs each tick of CURSED_TECHNIQUE. The host's own skills are the basic strike: on the first tick
 * ("cnt1" counts ticks) a 3-block hit of 4 damage 1.5 blocks ahead; the technique ends after 10 ticks. While the use key is held ("PRESS_Z") the user
 * charges and shows its cursed-energy aura (ChargeParticle, mode 10).
 */
public class CursedTechniqueOnPotionActiveTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        CompoundTag data = entity.getPersistentData();
        double cnt1 = data.m_128459_("cnt1") + 1;
        data.m_128347_("cnt1", cnt1);
        if (data.m_128471_("PRESS_Z")) ChargeParticleProcedure.execute(world, entity, 10);
        if (cnt1 == 1) {
            Vec3 look = entity.m_20154_();
            data.m_128347_("Damage", 4);
            data.m_128347_("Range", 3);
            RangeAttackProcedure.execute(world, x + look.f_82479_ * 1.5, y + 1 + look.f_82480_ * 1.5, z + look.f_82481_ * 1.5, entity);
        }
        if (cnt1 >= 10) living.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
    }
}
