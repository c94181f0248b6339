// Stand-in for Lodestone's ColorParticleData: plain, not the real code.
package team.lodestar.lodestone.systems.particle.data.color;

import java.awt.Color;
import team.lodestar.lodestone.systems.easing.Easing;

/** A colour gradient; it is its own builder. Nothing is drawn, so nothing reads it. */
public class ColorParticleData {
    public static ColorParticleData create(Color start, Color end) {
        return new ColorParticleData();
    }

    public ColorParticleData setCoefficient(float coefficient) {
        return this;
    }

    public ColorParticleData setEasing(Easing easing) {
        return this;
    }

    public ColorParticleData build() {
        return this;
    }
}
