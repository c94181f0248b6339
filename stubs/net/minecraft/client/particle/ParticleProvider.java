// Stand-in for a particle factory: plain, not the real code; particles are not drawn.
package net.minecraft.client.particle;

import net.minecraft.core.particles.ParticleOptions;

public interface ParticleProvider<T extends ParticleOptions> {
}
