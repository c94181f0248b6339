// Stand-in for the host mod's StartCursedTechniqueProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/**
 * The use-technique key: unless already casting or on COOLDOWN_TIME, pays the selected skill's cost
 * (TechniqueDecide), sets "skill" = technique * 100 + selected skill, resets the counters and applies
 * CURSED_TECHNIQUE, whose ticks run the technique until it ends it.
 */
public class StartCursedTechniqueProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living) || world.m_5776_()) return;
        if (living.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get()) || living.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get())) return;
        JujutsucraftModVariables.PlayerVariables vars = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new JujutsucraftModVariables.PlayerVariables());
        if (!TechniqueDecideProcedure.execute(entity, vars.PlayerSelectCurseTechniqueCost)) return;
        double technique = vars.SecondTechnique ? vars.PlayerCurseTechnique2 : vars.PlayerCurseTechnique;
        ResetCounterProcedure.execute(entity);
        entity.getPersistentData().m_128347_("skill", technique * 100 + vars.PlayerSelectCurseTechnique);
        living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), 6000, 0, false, false));
    }
}
