/*
 * Decides whether a living entity has God Ki by reading its player-data capability. The clan is
 * checked first. Then each stored trait, physical trait and absorbed soul is looked up in its own
 * registry by the tag's string, and its hasGodKi answer is read. The first true result stops the
 * search.
 */
package net.valnolio.util;

import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.api.IClan;
import net.valnolio.api.IPhysicalTrait;
import net.valnolio.api.ISoul;
import net.valnolio.api.ITrait;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.registry.TraitRegistry;

public class GodKiHelper {
    public static boolean hasGodKi(LivingEntity entity) {
        // Each of these counts as false and never grants God Ki: an entity with no capability, an
        // unknown clan name, or a tag key missing from its registry.
        return entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA)
                .map(cap -> {
                    if (ClanRegistry.getClan(cap.getClanName()).map(IClan::hasGodKi).orElse(false)) return true;
                    for (Tag t : cap.getTraits()) {
                        if (TraitRegistry.getTrait(t.m_7916_()).map(ITrait::hasGodKi).orElse(false)) return true;
                    }
                    for (Tag t : cap.getPhysicalTraits()) {
                        if (PhysicalTraitRegistry.getPhysicalTrait(t.m_7916_()).map(IPhysicalTrait::hasGodKi).orElse(false)) return true;
                    }
                    for (Tag t : cap.getAbsorbedSouls()) {
                        if (SoulRegistry.getSoul(t.m_7916_()).map(ISoul::hasGodKi).orElse(false)) return true;
                    }
                    return false;
                }).orElse(false);
    }
}
