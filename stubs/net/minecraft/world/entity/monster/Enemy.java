// Stand-in for the game's hostile-mob marker: plain, not the real code.
package net.minecraft.world.entity.monster;

public interface Enemy {
}
