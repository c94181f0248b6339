// Stand-in for the host mod's GetDomainBlockProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.world.entity.Entity;

/** Names the blocks a domain is built of: "domain_inside", "domain_floor" and "domain_outside" (the host's dark domain stone for every domain). */
public class GetDomainBlockProcedure {
    public static void execute(Entity entity) {
        if (entity == null) return;
        entity.getPersistentData().m_128359_("domain_inside", "jujutsucraft:domain_dark_stone");
        entity.getPersistentData().m_128359_("domain_floor", "jujutsucraft:domain_dark_stone");
        entity.getPersistentData().m_128359_("domain_outside", "jujutsucraft:domain_dark_stone");
    }
}
