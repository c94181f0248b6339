// Stand-in for the game's spawn group data marker: plain, not the real code.
package net.minecraft.world.entity;

public interface SpawnGroupData {}
