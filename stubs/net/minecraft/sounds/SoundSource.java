// Stand-in for the game's SoundSource: plain, not the real code.
package net.minecraft.sounds;

public enum SoundSource { PLAYERS, HOSTILE, NEUTRAL, BLOCKS }
