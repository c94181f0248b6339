// Stand-in for the game's item display context: plain, not the real code.
package net.minecraft.world.item;

public enum ItemDisplayContext { GUI }
