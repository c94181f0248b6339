// Stand-in for the host mod's SimpleDomainOnEffectActiveTickProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/** Each tick of SIMPLE_DOMAIN (which shields its holder from sure hits, see DomainActive): radius min(2 + amplifier, 8) goes to "SimpleDomainRadius". */
public class SimpleDomainOnEffectActiveTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        MobEffectInstance effect = living.m_21124_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get());
        double radius = Math.min(2.0 + (effect == null ? 0 : effect.m_19564_()), 8.0);
        entity.getPersistentData().m_128347_("SimpleDomainRadius", radius);
    }
}
