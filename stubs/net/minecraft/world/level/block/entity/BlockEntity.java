// Stand-in for the game's block entity: plain, not the real code.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntity {
    protected Level f_58857_;
    protected final BlockPos f_58858_;

    public BlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { this.f_58858_ = pos; }

    public void m_142339_(Level level) { this.f_58857_ = level; }
    public void m_142466_(CompoundTag tag) {}
    protected void m_183515_(CompoundTag tag) {}
    public CompoundTag m_187480_() { CompoundTag tag = new CompoundTag(); m_183515_(tag); return tag; }
    /** Would mark the chunk for saving; this world is not saved. */
    public void m_6596_() {}
}
