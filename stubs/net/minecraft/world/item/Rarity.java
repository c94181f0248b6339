// Stand-in for the game's item rarity: plain, not the real code.
package net.minecraft.world.item;

public enum Rarity { UNCOMMON, RARE, EPIC }
