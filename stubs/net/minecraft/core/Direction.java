// Stand-in for the game's six block faces: plain, not the real code.
package net.minecraft.core;

public enum Direction { }
