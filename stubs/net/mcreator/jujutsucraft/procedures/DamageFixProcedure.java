// Stand-in for the host mod's DamageFixProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

/** Makes the attacker's "Damage" a usable number: NaN or negative becomes 0. */
public class DamageFixProcedure {
    public static void execute(Entity entity) {
        if (entity == null) return;
        double damage = entity.getPersistentData().m_128459_("Damage");
        if (Double.isNaN(damage) || damage < 0) entity.getPersistentData().m_128347_("Damage", 0);
    }
}
