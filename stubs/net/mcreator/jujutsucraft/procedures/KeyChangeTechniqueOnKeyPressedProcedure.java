// Stand-in for the host mod's KeyChangeTechniqueOnKeyPressedProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/** The change-technique key: steps the selected skill through the three basic attacks 0..2 (backwards when sneaking). */
public class KeyChangeTechniqueOnKeyPressedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if (vars.noChangeTechnique) return;
            SelectedProcedure.select(vars, Math.floorMod((int) vars.PlayerSelectCurseTechnique + (entity.m_6144_() ? -1 : 1), 3));
            vars.syncPlayerVariables(entity);
        });
    }
}
