// Stand-in for the host mod's ReturnEntitySizeProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

/** The entity's height relative to a player's (1.8 blocks). */
public class ReturnEntitySizeProcedure {
    public static double execute(Entity entity) {
        return entity == null ? 1 : entity.m_20206_() / 1.8;
    }
}
