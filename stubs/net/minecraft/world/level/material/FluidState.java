// Stand-in for the game's fluid at a position: plain, not the real code. This world holds no fluids.
package net.minecraft.world.level.material;

public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {}

    public boolean m_76178_() { return true; }
}
