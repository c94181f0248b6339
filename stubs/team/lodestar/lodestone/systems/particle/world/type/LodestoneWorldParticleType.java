// Stand-in for Lodestone's LodestoneWorldParticleType: plain, not the real code.
package team.lodestar.lodestone.systems.particle.world.type;

import net.minecraft.client.particle.ParticleProvider;
import net.minecraft.client.particle.SpriteSet;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleType;

public class LodestoneWorldParticleType extends ParticleType<ParticleOptions> {
    public LodestoneWorldParticleType() {
        super(false);
    }

    /** Particles are not drawn, so the factory makes none. */
    public static class Factory implements ParticleProvider<ParticleOptions> {
        public Factory(SpriteSet sprites) {
        }
    }
}
