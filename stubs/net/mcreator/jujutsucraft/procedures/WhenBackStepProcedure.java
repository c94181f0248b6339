// Stand-in for the host mod's WhenBackStepProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.Vec3;

/** While "PRESS_S" is set and the entity stands on ground, it hops backwards. */
public class WhenBackStepProcedure {
    public static void execute(LevelAccessor world, Entity entity) {
        if (entity == null || !entity.getPersistentData().m_128471_("PRESS_S") || !entity.m_20096_()) return;
        Vec3 look = entity.m_20154_();
        entity.m_20256_(new Vec3(-look.f_82479_, 0.4, -look.f_82481_));
    }
}
