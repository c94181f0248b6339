// Stand-in for the host mod's AITakabaFumihikoProcedure (that character's AI): plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class AITakabaFumihikoProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        AIActiveProcedure.execute(world, x, y, z, entity);
        if (LogicStartProcedure.execute(entity)) CalculateAttackProcedure.execute(world, entity);
    }
}
