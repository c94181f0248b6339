// Stand-in for the game's block render shapes: plain, not the real code.
package net.minecraft.world.level.block;

public enum RenderShape { MODEL }
