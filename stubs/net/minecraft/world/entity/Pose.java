// Stand-in for the game's entity pose: plain, not the real code.
package net.minecraft.world.entity;

public enum Pose { STANDING }
