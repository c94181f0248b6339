// Stand-in for the host mod's LogicStartProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;

/** May the entity start a new action? Not while on cooldown or using a technique, and a mob needs a target. */
public class LogicStartProcedure {
    public static boolean execute(Entity entity) {
        return entity instanceof LivingEntity living
                && !living.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get())
                && !living.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())
                && (!(entity instanceof Mob mob) || mob.m_5448_() != null);
    }
}
