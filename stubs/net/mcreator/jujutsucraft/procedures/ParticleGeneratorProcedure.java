// Stand-in for the host mod's ParticleGeneratorProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.LevelAccessor;
import net.minecraftforge.registries.ForgeRegistries;

/** Sends "amount" particles of the named type spread along the line from (sx, sy, sz) to (ex, ey, ez). */
public class ParticleGeneratorProcedure {
    public static void execute(LevelAccessor world, double spread, double amount, double speed, double mode,
            double sx, double ex, double sy, double ey, double sz, double ez, String particle) {
        if (!(world instanceof ServerLevel level) || !(ForgeRegistries.PARTICLE_TYPES.getValue(new ResourceLocation(particle)) instanceof SimpleParticleType type)) return;
        level.m_8767_(type, (sx + ex) / 2, (sy + ey) / 2, (sz + ez) / 2, (int) amount,
                Math.abs(ex - sx) / 2 + spread, Math.abs(ey - sy) / 2 + spread, Math.abs(ez - sz) / 2 + spread, speed / 100);
    }
}
