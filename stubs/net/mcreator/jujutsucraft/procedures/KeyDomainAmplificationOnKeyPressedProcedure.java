// Stand-in for the host mod's KeyDomainAmplificationOnKeyPressedProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;

/** Toggles DOMAIN_AMPLIFICATION; its amplifier is the level, PlayerLevel / 10 rounded down. */
public class KeyDomainAmplificationOnKeyPressedProcedure {
    public static void execute(Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        if (living.m_21023_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get())) {
            living.m_21195_(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get());
            return;
        }
        JujutsucraftModVariables.PlayerVariables vars = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new JujutsucraftModVariables.PlayerVariables());
        double level = Math.floor(vars.PlayerLevel / 10);
        living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.DOMAIN_AMPLIFICATION.get(), Integer.MAX_VALUE, (int) level, false, false));
    }
}
