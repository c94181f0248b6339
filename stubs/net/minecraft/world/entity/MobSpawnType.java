// Stand-in for the game's spawn reason: plain, not the real code.
package net.minecraft.world.entity;

public enum MobSpawnType { MOB_SUMMONED, TRIGGERED }
