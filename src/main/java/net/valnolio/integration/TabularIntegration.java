/*
 * Splits three creative tabs into sub-categories through TabularAPI, each defined by a predicate
 * over an item stack's tag. Technique capsules split into ids TechniqueRegistry knows (Omega) and
 * ids it lacks but AllForOneHelper's name map holds (JJC). Clan capsules and soul shards split
 * into registry entries that are not DynamicClan or DynamicSoul (Core) and those that are
 * (Datapack). A stack with the wrong item or type, a failed m_41782_ check, or an id its registry
 * cannot resolve falls in no sub-category.
 */
package net.valnolio.integration;

import com.valnolio.tabularcreative.api.TabularAPI;
import com.valnolio.tabularcreative.api.TabularSubCategory;

import net.minecraft.nbt.CompoundTag;
import net.valnolio.clans.DynamicClan;
import net.valnolio.item.SoulShardItem;
import net.valnolio.item.TechniqueCapsuleItem;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.CreativeTabRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.souls.DynamicSoul;
import net.valnolio.techniques.TechniqueRegistry;
import net.valnolio.util.AllForOneHelper;

public class TabularIntegration {

    /**
     * Nothing is registered with TabularAPI until this is called.
     */
    public static void init() {
        setupTechniqueTab();
        setupClanTab();
        setupSoulTab();
    }

    private static void setupTechniqueTab() {
        TabularAPI.registerSubCategories(CreativeTabRegistry.TECHNIQUE_CAPSULES_TAB.getKey(), false,
            TabularSubCategory.create("Omega", stack -> {
                if (stack.m_41720_() instanceof TechniqueCapsuleItem && stack.m_41782_()) {
                    CompoundTag tag = stack.m_41783_();
                    if ("Technique".equals(tag.m_128461_("CapsuleType"))) {
                        try {
                            // ContentId is stored as a string; a non-numeric value throws
                            // NumberFormatException, which is caught, so the stack falls through
                            // to false.
                            int techId = Integer.parseInt(tag.m_128461_("ContentId"));
                            return TechniqueRegistry.getTechnique(techId).isPresent();
                        } catch (NumberFormatException ignored) {}
                    }
                }
                return false;
            }),
            TabularSubCategory.create("JJC", stack -> {
                if (stack.m_41720_() instanceof TechniqueCapsuleItem && stack.m_41782_()) {
                    CompoundTag tag = stack.m_41783_();
                    if ("Technique".equals(tag.m_128461_("CapsuleType"))) {
                        try {
                            int techId = Integer.parseInt(tag.m_128461_("ContentId"));
                            // An id TechniqueRegistry knows belongs to Omega, so JJC takes only
                            // ids outside it that the name map still lists. An id in neither
                            // appears in no sub-category.
                            return TechniqueRegistry.getTechnique(techId).isEmpty() && 
                                   AllForOneHelper.TECHNIQUE_ID_TO_NAME_MAP.containsKey(techId);
                        } catch (NumberFormatException ignored) {}
                    }
                }
                return false;
            })
        );
    }

    private static void setupClanTab() {
        TabularAPI.registerSubCategories(CreativeTabRegistry.CLAN_CAPSULES_TAB.getKey(), false,
            TabularSubCategory.create("Core", stack -> {
                // Clan capsules are also TechniqueCapsuleItem stacks and are told apart only by
                // CapsuleType "Clan". ContentId is used here as a raw string, with no parsing.
                if (stack.m_41720_() instanceof TechniqueCapsuleItem && stack.m_41782_()) {
                    CompoundTag tag = stack.m_41783_();
                    if ("Clan".equals(tag.m_128461_("CapsuleType"))) {
                        String clanId = tag.m_128461_("ContentId");
                        // An unknown clan id maps to false through orElse, so it is shown in
                        // neither Core nor Datapack.
                        return ClanRegistry.getClan(clanId)
                            .map(clan -> !(clan instanceof DynamicClan))
                            .orElse(false);
                    }
                }
                return false;
            }),
            TabularSubCategory.create("Datapack", stack -> {
                if (stack.m_41720_() instanceof TechniqueCapsuleItem && stack.m_41782_()) {
                    CompoundTag tag = stack.m_41783_();
                    if ("Clan".equals(tag.m_128461_("CapsuleType"))) {
                        String clanId = tag.m_128461_("ContentId");
                        return ClanRegistry.getClan(clanId)
                            .map(clan -> clan instanceof DynamicClan)
                            .orElse(false);
                    }
                }
                return false;
            })
        );
    }

    private static void setupSoulTab() {
        TabularAPI.registerSubCategories(CreativeTabRegistry.SOUL_SHARDS_TAB.getKey(), false,
            TabularSubCategory.create("Core", stack -> {
                // Soul shards keep their id under SoulID instead of ContentId, and there is no
                // CapsuleType check.
                if (stack.m_41720_() instanceof SoulShardItem && stack.m_41782_()) {
                    String soulId = stack.m_41783_().m_128461_("SoulID");
                    return SoulRegistry.getSoul(soulId)
                        .map(soul -> !(soul instanceof DynamicSoul))
                        .orElse(false);
                }
                return false;
            }),
            TabularSubCategory.create("Datapack", stack -> {
                // Among resolved souls, Datapack is the exact complement of Core, so each known
                // soul lands in exactly one of the two.
                if (stack.m_41720_() instanceof SoulShardItem && stack.m_41782_()) {
                    String soulId = stack.m_41783_().m_128461_("SoulID");
                    return SoulRegistry.getSoul(soulId)
                        .map(soul -> soul instanceof DynamicSoul)
                        .orElse(false);
                }
                return false;
            })
        );
    }
}
