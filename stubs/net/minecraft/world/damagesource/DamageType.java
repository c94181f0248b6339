// Stand-in for the game's damage type: plain, not the real code.
package net.minecraft.world.damagesource;

/** Only names a kind of damage (through its ResourceKey); holds nothing. */
public final class DamageType {}
