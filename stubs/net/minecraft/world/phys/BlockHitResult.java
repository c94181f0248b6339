// Stand-in for the game's block hit result: plain, not the real code.
package net.minecraft.world.phys;

public class BlockHitResult extends HitResult {
    private final boolean miss;

    /** miss: the ray reached its end without meeting a block. */
    public BlockHitResult(Vec3 location, boolean miss) { super(location); this.miss = miss; }

    @Override public Type m_6662_() { return miss ? Type.MISS : Type.BLOCK; }
}
