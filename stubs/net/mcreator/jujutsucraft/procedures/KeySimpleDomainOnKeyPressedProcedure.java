// Stand-in for the host mod's KeySimpleDomainOnKeyPressedProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModTags;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/**
 * Toggles SIMPLE_DOMAIN for types allowed simple domain or falling blossom emotion: costs 50 cursed
 * power, lasts 600 ticks, amplifier = level - 1 where level = 1 + PlayerLevel / 10 rounded down.
 */
public class KeySimpleDomainOnKeyPressedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        if (living.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get())) {
            living.m_21195_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());
            return;
        }
        if (!entity.m_6095_().m_204039_(JujutsucraftModTags.entity("jujutsucraft:can_use_simple_domain"))
                && !entity.m_6095_().m_204039_(JujutsucraftModTags.entity("jujutsucraft:can_use_falling_blossom_emotion"))) return;
        JujutsucraftModVariables.PlayerVariables vars = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(new JujutsucraftModVariables.PlayerVariables());
        double cost = 50;
        double duration = 600;
        double level = 1 + Math.floor(vars.PlayerLevel / 10);
        if (!TechniqueDecideProcedure.execute(entity, cost)) return;
        living.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get(), (int) duration, Math.max(0, (int) level - 1), false, false));
    }
}
