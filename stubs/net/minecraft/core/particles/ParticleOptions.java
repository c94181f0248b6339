// Stand-in for the game's particle options: plain, not the real code.
package net.minecraft.core.particles;

public interface ParticleOptions {
}
