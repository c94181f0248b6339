// Stand-in for the host mod's GuardSetDamageProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

/** A guarded blow keeps half of the attacker's "Damage". */
public class GuardSetDamageProcedure {
    public static void execute(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128347_("Damage", entity.getPersistentData().m_128459_("Damage") * 0.5);
    }
}
