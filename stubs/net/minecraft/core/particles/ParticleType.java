// Stand-in for the game's particle type: plain, not the real code.
package net.minecraft.core.particles;

public class ParticleType<T extends ParticleOptions> {
    public ParticleType(boolean overrideLimiter) {}
}
