// Stand-in for Lodestone's LodestoneScreenParticleRegistry: plain, not the real code.
package team.lodestar.lodestone.registry.common.particle;

import team.lodestar.lodestone.systems.particle.screen.ScreenParticleType;

public final class LodestoneScreenParticleRegistry {
    /**
     * Unlike Lodestone's, these types are never registered.
     */
    public static final ScreenParticleType WISP = new ScreenParticleType();
    public static final ScreenParticleType SMOKE = new ScreenParticleType();
    public static final ScreenParticleType TWINKLE = new ScreenParticleType();
}
