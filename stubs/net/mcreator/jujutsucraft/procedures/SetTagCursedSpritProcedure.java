// Stand-in for the host mod's SetTagCursedSpritProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;

/** Marks the entity as a cursed spirit. */
public class SetTagCursedSpritProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity != null) entity.getPersistentData().m_128379_("CursedSpirit", true);
    }
}
