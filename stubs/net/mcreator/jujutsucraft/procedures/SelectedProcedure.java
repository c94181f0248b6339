// Stand-in for the host mod's SelectedProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/** After a technique is chosen, the selection starts again at the first basic attack. */
public class SelectedProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null) entity.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> select(vars, 0));
    }

    static void select(JujutsucraftModVariables.PlayerVariables vars, int skill) {
        vars.PlayerSelectCurseTechnique = skill;
        vars.PlayerSelectCurseTechniqueName = Component.m_237115_(skill == 20 ? "jujutsu.technique.domain_expansion" : "jujutsu.technique.attack" + (skill + 1)).getString();
        vars.PlayerSelectCurseTechniqueCost = 0;
        vars.PlayerSelectCurseTechniqueCostOrgin = 0;
        vars.PassiveTechnique = false;
        vars.PhysicalAttack = true;
    }
}
