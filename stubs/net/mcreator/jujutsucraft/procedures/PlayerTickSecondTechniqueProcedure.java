// Stand-in for the host mod's PlayerTickSecondTechniqueProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/** Each player tick: the second technique cannot stay active without a second technique. */
public class PlayerTickSecondTechniqueProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if (vars.SecondTechnique && vars.PlayerCurseTechnique2 == 0) {
                vars.SecondTechnique = false;
                vars.syncPlayerVariables(entity);
            }
        });
    }
}
