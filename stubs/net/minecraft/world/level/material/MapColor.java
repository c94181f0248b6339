// Stand-in for the game's map colours: plain, not the real code.
package net.minecraft.world.level.material;

public final class MapColor {
    public static final MapColor f_283808_ = new MapColor();

    private MapColor() {}
}
