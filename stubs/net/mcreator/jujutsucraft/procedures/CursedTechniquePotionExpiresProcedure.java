// Stand-in for the host mod's CursedTechniquePotionExpiresProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/** When CURSED_TECHNIQUE ends: "skill" and the counters go back to 0, and types not allowed domain amplification lose it. */
public class CursedTechniquePotionExpiresProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        entity.getPersistentData().m_128347_("skill", 0);
        ResetCounterProcedure.execute(entity);
        if (!entity.m_6095_().m_204039_(JujutsucraftModTags.entity("jujutsucraft:can_use_domain_amplification")))
            living.m_21195_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get());
    }
}
