// Stand-in for the host mod's DomainExpansionOnEffectActiveTickProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/** Each tick of DOMAIN_EXPANSION: the domain's power (1 + amplifier) goes to "DomainPower", then the domain acts (DomainActive). */
public class DomainExpansionOnEffectActiveTickProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        MobEffectInstance effect = living.m_21124_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get());
        double domainPower1 = 1 + (effect == null ? 0 : effect.m_19564_());
        entity.getPersistentData().m_128347_("DomainPower", domainPower1);
        DomainActiveProcedure.execute(world, x, y, z, entity);
    }
}
