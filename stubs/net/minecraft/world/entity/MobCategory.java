// Stand-in for the game's mob category: plain, not the real code.
package net.minecraft.world.entity;

public enum MobCategory { MONSTER, MISC }
