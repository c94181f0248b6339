// Stand-in for the game's sword item: plain, not the real code.
package net.minecraft.world.item;

public class SwordItem extends Item {
    public SwordItem(Properties properties) { super(properties); }
}
