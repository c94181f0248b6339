// Stand-in for the host mod's DeathPaintingPlayerFinishesUsingItemProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;

/** Eating a death painting: a vessel ("Vessel" data) counts "DeathPaintings"; anyone else takes 20 damage. */
public class DeathPaintingPlayerFinishesUsingItemProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (!(entity instanceof LivingEntity living)) return;
        boolean success = entity.getPersistentData().m_128471_("Vessel");
        if (success) entity.getPersistentData().m_128347_("DeathPaintings", entity.getPersistentData().m_128459_("DeathPaintings") + 1);
        else living.m_6469_(entity.m_269291_().m_269425_(), 20);
    }
}
