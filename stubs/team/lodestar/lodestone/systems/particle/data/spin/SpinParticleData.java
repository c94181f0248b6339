// Stand-in for Lodestone's SpinParticleData: plain, not the real code.
package team.lodestar.lodestone.systems.particle.data.spin;

import net.minecraft.util.RandomSource;

/** Spin keyframes; it is its own builder. Nothing is drawn, so nothing reads it. */
public class SpinParticleData {
    public static SpinParticleData create(float... keyframes) {
        return new SpinParticleData();
    }

    public static SpinParticleData createRandomDirection(RandomSource random, float... keyframes) {
        return new SpinParticleData();
    }

    public SpinParticleData setSpinOffset(float offset) {
        return this;
    }

    public SpinParticleData build() {
        return this;
    }
}
