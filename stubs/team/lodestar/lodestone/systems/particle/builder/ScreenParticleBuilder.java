// Stand-in for Lodestone's ScreenParticleBuilder: plain, not the real code.
package team.lodestar.lodestone.systems.particle.builder;

import team.lodestar.lodestone.systems.particle.screen.ScreenParticleHolder;
import team.lodestar.lodestone.systems.particle.screen.ScreenParticleType;

/** Spawning adds a particle (its lifetime) to the holder. */
public class ScreenParticleBuilder extends AbstractParticleBuilder<ScreenParticleBuilder> {
    private final ScreenParticleHolder holder;

    private ScreenParticleBuilder(ScreenParticleHolder holder) {
        this.holder = holder;
    }

    public static ScreenParticleBuilder create(ScreenParticleType type, ScreenParticleHolder holder) {
        return new ScreenParticleBuilder(holder);
    }

    public ScreenParticleBuilder spawn(double x, double y) {
        holder.particles.add(new int[] {lifetime});
        return this;
    }
}
