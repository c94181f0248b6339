// Stand-in for the host mod's BlockDestroyAllDirectionProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * When mobGriefing is on, turns to air every block within radius "BlockRange" of x, y, z whose hardness
 * is at most "BlockDamage" (unbreakable blocks stay).
 */
public class BlockDestroyAllDirectionProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || !world.m_6106_().m_5470_().m_46207_(GameRules.f_46132_)) return;
        CompoundTag data = entity.getPersistentData();
        double range = data.m_128459_("BlockRange");
        double power = data.m_128459_("BlockDamage");
        int r = (int) Math.ceil(range);
        for (int dx = -r; dx <= r; dx++)
            for (int dy = -r; dy <= r; dy++)
                for (int dz = -r; dz <= r; dz++) {
                    if (dx * dx + dy * dy + dz * dz > range * range) continue;
                    BlockPos pos = BlockPos.m_274561_(x + dx, y + dy, z + dz);
                    BlockState state = world.m_8055_(pos);
                    float hardness = state.m_60800_(world, pos);
                    if (!state.m_60795_() && hardness >= 0 && hardness <= power)
                        world.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3);
                }
    }
}
