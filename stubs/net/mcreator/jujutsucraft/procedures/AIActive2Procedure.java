// Stand-in for the host mod's AIActive2Procedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModTags;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/** A mob below half health heals itself with reverse cursed technique if its type may use it. */
public class AIActive2Procedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        boolean lowHealth = living.m_21223_() < living.m_21233_() / 2;
        if (lowHealth && !living.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get())
                && entity.m_6095_().m_204039_(JujutsucraftModTags.entity("jujutsucraft:can_use_reverse_cursed_technique")))
            living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get(), 40, 0, false, false));
    }
}
