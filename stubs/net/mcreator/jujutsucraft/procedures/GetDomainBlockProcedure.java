// Stand-in for the host mod's GetDomainBlockProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

/** Names the blocks a domain is built of: "domain_inside", "domain_floor" and "domain_outside" (plain defaults). */
public class GetDomainBlockProcedure {
    public static void execute(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128359_("domain_inside", "minecraft:black_concrete");
        entity.getPersistentData().m_128359_("domain_floor", "minecraft:obsidian");
        entity.getPersistentData().m_128359_("domain_outside", "minecraft:black_concrete");
    }
}
