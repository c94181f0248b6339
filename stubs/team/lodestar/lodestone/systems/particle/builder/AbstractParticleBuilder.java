// Stand-in for Lodestone's AbstractParticleBuilder: plain, not the real code.
package team.lodestar.lodestone.systems.particle.builder;

import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

/** The setters both builders share; only the lifetime is kept, nothing is drawn. */
public abstract class AbstractParticleBuilder<B extends AbstractParticleBuilder<B>> {
    protected int lifetime = 20;

    @SuppressWarnings("unchecked")
    protected B self() {
        return (B) this;
    }

    public B setLifetime(int lifetime) {
        this.lifetime = lifetime;
        return self();
    }

    /**
     * The argument is ignored here, while Lodestone's builder keeps it for spawned particles; the
     * setters below likewise drop theirs.
     */
    public B setScaleData(GenericParticleData data) {
        return self();
    }

    public B setTransparencyData(GenericParticleData data) {
        return self();
    }

    public B setColorData(ColorParticleData data) {
        return self();
    }

    public B setSpinData(SpinParticleData data) {
        return self();
    }

    public B setRandomMotion(double speed) {
        return self();
    }

    public B setRandomMotion(double x, double y, double z) {
        return self();
    }
}
