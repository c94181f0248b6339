// Stand-in for the host mod's ReverseCursedTechniqueOnEffectActiveTickProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.init.JujutsucraftModTags;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/**
 * Each tick of REVERSE_CURSED_TECHNIQUE: types allowed it heal Amount = 1 health and pay fatigue = 2
 * cursed power (PlayerCursePowerChange); types also allowed the output heal by 2 instead. Others lose the effect.
 */
public class ReverseCursedTechniqueOnEffectActiveTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        if (!entity.m_6095_().m_204039_(JujutsucraftModTags.entity("jujutsucraft:can_use_reverse_cursed_technique"))) {
            living.m_21195_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get());
            return;
        }
        double fatigue = 2;
        double Amount = entity.m_6095_().m_204039_(JujutsucraftModTags.entity("jujutsucraft:can_use_reverse_cursed_technique_output")) ? 2 : 1;
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.PlayerCursePowerChange -= fatigue);
        living.m_5634_((float) Amount);
    }
}
