// Stand-in for the game's item use animation: plain, not the real code.
package net.minecraft.world.item;

public enum UseAnim { NONE, BOW }
