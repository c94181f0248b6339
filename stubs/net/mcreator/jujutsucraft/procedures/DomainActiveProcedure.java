// Stand-in for the host mod's DomainActiveProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;

/** The domain's sure hit: once a second, 2 x "DomainPower" damage to every attackable entity within 16 blocks without SIMPLE_DOMAIN. */
public class DomainActiveProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null || entity.f_19797_ % 20 != 0) return;
        float damage = (float) (2 * entity.getPersistentData().m_128459_("DomainPower"));
        AABB box = new AABB(x - 16, y - 16, z - 16, x + 16, y + 16, z + 16);
        for (LivingEntity target : world.m_6443_(LivingEntity.class, box, e -> LogicAttackProcedure.execute(world, entity, e)))
            if (!target.m_21023_(JujutsucraftModMobEffects.SIMPLE_DOMAIN.get()) && target.m_20280_(entity) <= 256)
                target.m_6469_(entity.m_269291_().m_269425_(), damage);
    }
}
