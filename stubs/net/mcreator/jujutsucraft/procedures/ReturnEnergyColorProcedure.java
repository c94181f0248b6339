// Stand-in for the host mod's ReturnEnergyColorProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

/** The entity's cursed energy colour code from its "EnergyColor" data; 1 (blue) when unset. */
public class ReturnEnergyColorProcedure {
    public static double execute(Entity entity) {
        if (entity == null) return 1;
        double color = entity.getPersistentData().m_128459_("EnergyColor");
        return color == 0 ? 1 : color;
    }
}
