// Stand-in for the game's read access to blocks: plain, not the real code.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.FluidState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Unlike the game, fluid lookup defaults to empty here, and clip samples the segment every 0.05
 * blocks instead of visiting each block crossed, so a block grazed at a corner can be missed and
 * fluids are never hit.
 */
public interface BlockGetter {
    BlockState m_8055_(BlockPos pos);
    BlockEntity m_7702_(BlockPos pos);
    default FluidState m_6425_(BlockPos pos) { return FluidState.EMPTY; }

    /** Walks the segment in small steps, testing each block it passes against the block's shape. */
    default BlockHitResult m_45547_(ClipContext ctx) {
        Vec3 from = ctx.m_45702_(), to = ctx.m_45693_();
        Vec3 d = to.m_82546_(from);
        int steps = (int) Math.ceil(d.m_82553_() / 0.05) + 1;
        BlockPos last = null;
        for (int i = 0; i <= steps; i++) {
            BlockPos pos = BlockPos.m_274446_(from.m_165921_(to, (double) i / steps));
            if (pos.equals(last)) continue;
            last = pos;
            VoxelShape shape = ctx.m_45694_(m_8055_(pos), this, pos);
            Vec3 best = null;
            for (AABB box : shape.m_83299_()) {
                Vec3 hit = box.m_82386_(pos.m_123341_(), pos.m_123342_(), pos.m_123343_()).m_82371_(from, to).orElse(null);
                if (hit != null && (best == null || hit.m_82557_(from) < best.m_82557_(from))) best = hit;
            }
            if (best != null) return new BlockHitResult(best, false);
        }
        return new BlockHitResult(to, true);
    }
}
