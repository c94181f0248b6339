// Stand-in for the game's biome: plain, not the real code.
package net.minecraft.world.level.biome;

public class Biome {}
