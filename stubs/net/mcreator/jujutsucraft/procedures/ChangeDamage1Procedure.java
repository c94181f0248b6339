// Stand-in for the host mod's ChangeDamage1Procedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.init.JujutsucraftModTags;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/** The damage entity deals to entityiterator: its "Damage", lowered by a quarter when the target perceives souls. */
public class ChangeDamage1Procedure {
    public static double execute(LevelAccessor world, Entity entity, Entity entityiterator) {
        double damage = entity.getPersistentData().m_128459_("Damage");
        if (entityiterator.m_6095_().m_204039_(JujutsucraftModTags.entity("forge:soul_perception"))) damage *= 0.75;
        return damage;
    }
}
