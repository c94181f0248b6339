// Stand-in for the game's fluid at a position: plain, not the real code.
package net.minecraft.world.level.material;

/** This world holds no fluids. */
public final class FluidState {
    public static final FluidState EMPTY = new FluidState();

    private FluidState() {}

    public boolean m_76178_() { return true; }
}
