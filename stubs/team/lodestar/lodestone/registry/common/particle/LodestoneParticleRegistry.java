// Stand-in for Lodestone's LodestoneParticleRegistry: plain, not the real code.
package team.lodestar.lodestone.registry.common.particle;

import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public final class LodestoneParticleRegistry {
    public static final LodestoneWorldParticleType WISP_PARTICLE = new LodestoneWorldParticleType();
    public static final LodestoneWorldParticleType SMOKE_PARTICLE = new LodestoneWorldParticleType();
    public static final LodestoneWorldParticleType SPARKLE_PARTICLE = new LodestoneWorldParticleType();
    public static final LodestoneWorldParticleType SPARK_PARTICLE = new LodestoneWorldParticleType();
    public static final LodestoneWorldParticleType TWINKLE_PARTICLE = new LodestoneWorldParticleType();
}
