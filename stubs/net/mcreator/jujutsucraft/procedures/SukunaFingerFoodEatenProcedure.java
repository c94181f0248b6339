// Stand-in for the host mod's SukunaFingerFoodEatenProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/** Eating a finger: a vessel ("Vessel" data or SUKUNA_EFFECT already) gains SUKUNA_EFFECT and counts "SukunaFingers"; anyone else takes 20 damage. */
public class SukunaFingerFoodEatenProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        boolean success = entity.getPersistentData().m_128471_("Vessel") || living.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get());
        if (success) {
            entity.getPersistentData().m_128347_("SukunaFingers", entity.getPersistentData().m_128459_("SukunaFingers") + 1);
            living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), Integer.MAX_VALUE, 0, false, false));
        } else {
            living.m_6469_(entity.m_269291_().m_269425_(), 20);
        }
    }
}
