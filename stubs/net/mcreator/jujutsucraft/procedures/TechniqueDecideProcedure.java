// Stand-in for the host mod's TechniqueDecideProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;

/** Can the entity pay cost? A player pays it from PlayerCursePower (and is synced); others always can. */
public class TechniqueDecideProcedure {
    public static boolean execute(Entity entity, double cost) {
        JujutsucraftModVariables.PlayerVariables vars = entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).orElse(null);
        if (vars == null) return true;
        if (vars.PlayerCursePower < cost) return false;
        vars.PlayerCursePower -= cost;
        vars.syncPlayerVariables(entity);
        return true;
    }
}
