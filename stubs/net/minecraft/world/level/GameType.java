// Stand-in for the game's game modes: plain, not the real code.
package net.minecraft.world.level;

public enum GameType { SURVIVAL, CREATIVE, SPECTATOR }
