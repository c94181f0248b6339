// Stand-in for Lodestone's ScreenParticleHandler: plain, not the real code.
package team.lodestar.lodestone.handlers.screenparticle;

import team.lodestar.lodestone.systems.particle.screen.ScreenParticleHolder;

public final class ScreenParticleHandler {
    /** Draws nothing. */
    public static void renderParticles(ScreenParticleHolder holder) {
    }

    public static void clearParticles(ScreenParticleHolder holder) {
        holder.particles.clear();
    }
}
