// Stand-in for the host mod's ChargeParticleProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModParticleTypes;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/** Sends a cursed-energy aura around the entity in its energy colour (ReturnEnergyColor); mode is the particle count. */
public class ChargeParticleProcedure {
    public static void execute(LevelAccessor world, Entity entity, double mode) {
        if (!(world instanceof ServerLevel level) || entity == null) return;
        double color = ReturnEnergyColorProcedure.execute(entity);
        SimpleParticleType type = color == 2 ? JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_ORANGE.get()
                : color == 3 ? JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_RED.get()
                : color == 4 ? JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_GREEN.get()
                : color == 5 ? JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_PURPLE.get()
                : JujutsucraftModParticleTypes.PARTICLE_CURSE_POWER_BLUE.get();
        level.m_8767_(type, entity.m_20185_(), entity.m_20186_() + entity.m_20206_() / 2, entity.m_20189_(), (int) mode, 0.3, 0.5, 0.3, 0.05);
    }
}
