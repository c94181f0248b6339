// Stand-in for the host mod's ReturnShadowProcedure: plain, not the real code (no shadows here, so it does nothing).
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

public class ReturnShadowProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
    }
}
