// Stand-in for the host mod's DomainAmplificationOnEffectActiveTickProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;

/** Domain amplification drains 10 cursed power every 5 ticks (through PlayerCursePowerChange). */
public class DomainAmplificationOnEffectActiveTickProcedure {
    public static void execute(Entity entity) {
        if (entity == null || entity.f_19797_ % 5 != 0) return;
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> vars.PlayerCursePowerChange -= 10);
    }
}
