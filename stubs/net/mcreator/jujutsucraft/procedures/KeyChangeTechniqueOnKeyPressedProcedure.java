// Stand-in for the host mod's KeyChangeTechniqueOnKeyPressedProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/** The change-technique key: steps the selected skill through the three basic attacks 0..2 and Domain Expansion (20), backwards when sneaking. */
public class KeyChangeTechniqueOnKeyPressedProcedure {
    private static final java.util.List<Integer> SKILLS = java.util.List.of(0, 1, 2, 20);

    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity == null) return;
        entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            if (vars.noChangeTechnique) return;
            int at = SKILLS.indexOf((int) vars.PlayerSelectCurseTechnique);
            SelectedProcedure.select(vars, SKILLS.get(Math.floorMod(at + (entity.m_6144_() ? -1 : 1), SKILLS.size())));
            vars.syncPlayerVariables(entity);
        });
    }
}
