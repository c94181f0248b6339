// Stand-in for the game's block state: plain, not the real code.
package net.minecraft.world.level.block.state;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Explosion;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** Blocks here have one state each. */
public class BlockState {
    private final Block block;

    public BlockState(Block block) { this.block = block; }

    public Block m_60734_() { return block; }
    public boolean m_60713_(Block b) { return block == b; }
    public boolean m_60795_() { return block == Blocks.f_50016_; }
    /**
     * Only air counts as replaceable here, while in the game blocks such as grass and water can be
     * replaced too.
     */
    public boolean m_247087_() { return m_60795_(); }
    public boolean m_204336_(TagKey<Block> tag) { return tag.contains(block); }
    public float m_60800_(BlockGetter level, BlockPos pos) { return block.properties().destroyTime; }
    public VoxelShape m_60651_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return block.m_5940_(this, level, pos, ctx); }
    public VoxelShape m_60742_(BlockGetter level, BlockPos pos, CollisionContext ctx) { return block.m_5939_(this, level, pos, ctx); }

    /** Drops nothing: this world has no loot tables. */
    public void m_222967_(ServerLevel level, BlockPos pos, ItemStack tool, boolean xp) {}
    public boolean canDropFromExplosion(Level level, BlockPos pos, Explosion explosion) { return true; }
    /**
     * Unlike Forge's default, the block's wasExploded hook is not called afterwards.
     */
    public void onBlockExploded(Level level, BlockPos pos, Explosion explosion) { level.m_7731_(pos, Blocks.f_50016_.m_49966_(), 3); }

    @Override public String toString() { return "BlockState{" + block + "}"; }
}
