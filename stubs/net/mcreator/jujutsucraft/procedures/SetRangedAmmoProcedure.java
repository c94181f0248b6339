// Stand-in for the host mod's SetRangedAmmoProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

/** A projectile (entityiterator) takes its shooter's "Damage" and "Range" and records the shooter as "OWNER_UUID". */
public class SetRangedAmmoProcedure {
    public static void execute(Entity entity, Entity entityiterator) {
        if (entity == null || entityiterator == null) return;
        entityiterator.getPersistentData().m_128347_("Damage", entity.getPersistentData().m_128459_("Damage"));
        entityiterator.getPersistentData().m_128347_("Range", entity.getPersistentData().m_128459_("Range"));
        entityiterator.getPersistentData().m_128359_("OWNER_UUID", entity.m_20149_());
    }
}
