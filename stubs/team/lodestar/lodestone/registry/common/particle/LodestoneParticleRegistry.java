// Stand-in for Lodestone's LodestoneParticleRegistry: plain, not the real code.
package team.lodestar.lodestone.registry.common.particle;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;
import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public final class LodestoneParticleRegistry {
    /**
     * Plain instances registered when the class loads; Lodestone keeps RegistryObjects filled by
     * its DeferredRegister during the particle RegisterEvent.
     */
    public static final LodestoneWorldParticleType WISP_PARTICLE = new LodestoneWorldParticleType();
    public static final LodestoneWorldParticleType SMOKE_PARTICLE = new LodestoneWorldParticleType();
    public static final LodestoneWorldParticleType SPARKLE_PARTICLE = new LodestoneWorldParticleType();
    public static final LodestoneWorldParticleType SPARK_PARTICLE = new LodestoneWorldParticleType();
    public static final LodestoneWorldParticleType TWINKLE_PARTICLE = new LodestoneWorldParticleType();

    static {
        // Lodestone registers its particle types under its own namespace.
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("lodestone", "wisp"), WISP_PARTICLE);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("lodestone", "smoke"), SMOKE_PARTICLE);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("lodestone", "sparkle"), SPARKLE_PARTICLE);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("lodestone", "spark"), SPARK_PARTICLE);
        ForgeRegistries.PARTICLE_TYPES.register(new ResourceLocation("lodestone", "twinkle"), TWINKLE_PARTICLE);
    }
}
