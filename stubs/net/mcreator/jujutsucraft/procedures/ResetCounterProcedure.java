// Stand-in for the host mod's ResetCounterProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

/** Sets the counters cnt1..cnt10 to 0. */
public class ResetCounterProcedure {
    public static void execute(Entity entity) {
        if (entity == null) return;
        for (int i = 1; i <= 10; i++) entity.getPersistentData().m_128347_("cnt" + i, 0);
    }
}
