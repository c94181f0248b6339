// Stand-in for Lodestone's GenericParticleData: plain, not the real code.
package team.lodestar.lodestone.systems.particle.data;

import team.lodestar.lodestone.systems.easing.Easing;

/** Keyframes of a particle value; it is its own builder. Nothing is drawn, so nothing reads it. */
public class GenericParticleData {
    public static GenericParticleData create(float... keyframes) {
        return new GenericParticleData();
    }

    public GenericParticleData setEasing(Easing... easing) {
        return this;
    }

    public GenericParticleData build() {
        return this;
    }
}
