// Stand-in for the game's piston push reactions: plain, not the real code.
package net.minecraft.world.level.material;

public enum PushReaction { BLOCK }
