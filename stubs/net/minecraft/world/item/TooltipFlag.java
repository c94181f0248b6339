// Stand-in for the game's tooltip flag: plain, not the real code.
package net.minecraft.world.item;

public interface TooltipFlag {}
