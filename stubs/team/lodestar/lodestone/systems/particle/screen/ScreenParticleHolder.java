// Stand-in for Lodestone's ScreenParticleHolder: plain, not the real code.
package team.lodestar.lodestone.systems.particle.screen;

import java.util.ArrayList;
import java.util.List;

/** The live screen particles, each as its remaining lifetime in ticks. */
public class ScreenParticleHolder {
    public final List<int[]> particles = new ArrayList<>();

    public void tick() {
        particles.removeIf(p -> --p[0] <= 0);
    }

    public boolean isEmpty() {
        return particles.isEmpty();
    }
}
