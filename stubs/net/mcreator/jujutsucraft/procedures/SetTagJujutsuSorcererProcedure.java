// Stand-in for the host mod's SetTagJujutsuSorcererProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/** Marks the entity as a jujutsu sorcerer. */
public class SetTagJujutsuSorcererProcedure {
    public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null) entity.getPersistentData().m_128379_("JujutsuSorcerer", true);
    }
}
