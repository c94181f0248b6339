// Stand-in for the host mod's LogicSwordProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.SwordItem;

/** Is the entity holding a sword in its main hand? */
public class LogicSwordProcedure {
    public static boolean execute(Entity entity) {
        return entity instanceof LivingEntity living && living.m_21205_().m_41720_() instanceof SwordItem;
    }
}
