// Stand-in for the game's local difficulty: plain, not the real code.
package net.minecraft.world;

public class DifficultyInstance {}
