// Stand-in for the game's read/write access to a level: plain, not the real code.
package net.minecraft.world.level;

import java.util.List;
import java.util.function.Predicate;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.storage.LevelData;
import net.minecraft.world.phys.AABB;

public interface LevelAccessor extends BlockGetter {
    boolean m_5776_();
    LevelData m_6106_();
    <T extends Entity> List<T> m_6443_(Class<T> cls, AABB box, Predicate<? super T> filter);
    <T extends Entity> List<T> m_45976_(Class<T> cls, AABB box);
    boolean m_7731_(BlockPos pos, BlockState state, int flags);
}
