// Stand-in for the game's player abilities: plain, not the real code.
package net.minecraft.world.entity.player;

public class Abilities {
    /** Builds and uses items without spending them (creative). */
    public boolean f_35937_;
}
