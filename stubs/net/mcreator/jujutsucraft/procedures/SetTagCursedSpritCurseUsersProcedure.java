// Stand-in for the host mod's SetTagCursedSpritCurseUsersProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/** Marks the entity as a curse user. */
public class SetTagCursedSpritCurseUsersProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity != null) entity.getPersistentData().m_128379_("CurseUser", true);
    }
}
