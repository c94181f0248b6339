// Stand-in for the game's move cause: plain, not the real code.
package net.minecraft.world.entity;

public enum MoverType { SELF }
