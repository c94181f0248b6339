/*
 * Registers four Lodestone world particle types under "omega". register(IEventBus) attaches them
 * to the mod bus, and each particle's full id is the namespace plus its name, such as
 * "omega:ring".
 */
package net.valnolio.registry;

import net.minecraft.core.particles.ParticleType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import team.lodestar.lodestone.systems.particle.world.type.LodestoneWorldParticleType;

public class OmegaParticleRegistry {
	public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(ForgeRegistries.PARTICLE_TYPES, "omega");

	/**
	 * The constructor reference is the supplier, so each particle gets its own
	 * LodestoneWorldParticleType instance, created during registration.
	 */
	public static final RegistryObject<LodestoneWorldParticleType> RING_PARTICLE = PARTICLES.register("ring", LodestoneWorldParticleType::new);
	public static final RegistryObject<LodestoneWorldParticleType> PIXEL_PARTICLE = PARTICLES.register("pixel", LodestoneWorldParticleType::new);
	public static final RegistryObject<LodestoneWorldParticleType> AURA_PARTICLE = PARTICLES.register("aura", LodestoneWorldParticleType::new);
	public static final RegistryObject<LodestoneWorldParticleType> FLAME_PARTICLE = PARTICLES.register("flame", LodestoneWorldParticleType::new);

	/**
	 * Call this with the mod event bus during mod setup; until then get() on these fields fails.
	 */
	public static void register(IEventBus eventBus) {
		PARTICLES.register(eventBus);
	}
}
