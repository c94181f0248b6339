/*
 * Defines six creative-mode tabs in the omega namespace through a DeferredRegister. The first
 * lists fixed items from ItemRegistry. The other five are generated from clans, traits, physical
 * traits, techniques and souls, each entry built by TechniqueCapsuleItem.createCapsule or
 * SoulShardItem.createShard. Because the lists are built inside the lambdas taking pParameters and
 * pOutput, the registries are read each time such a lambda runs, not when this class loads.
 * register must be given the mod event bus.
 */
package net.valnolio.registry;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;
import net.valnolio.api.IClan;
import net.valnolio.api.IPhysicalTrait;
import net.valnolio.api.ITrait;
import net.valnolio.item.SoulShardItem;
import net.valnolio.item.TechniqueCapsuleItem;
import net.valnolio.techniques.ITechnique;
import net.valnolio.techniques.TechniqueRegistry;
import net.valnolio.util.AllForOneHelper;

public class CreativeTabRegistry {
    public static final DeferredRegister<CreativeModeTab> CREATIVE_MODE_TABS =
            DeferredRegister.create(Registries.f_279569_, "omega");

    public static final RegistryObject<CreativeModeTab> OMEGA_TAB = CREATIVE_MODE_TABS.register("omega_tab",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ItemRegistry.OMEGA_TECHNIQUE_SCROLL.get()))
                    .m_257941_(Component.m_237115_("itemGroup.omega_tab"))
                    .m_257501_((pParameters, pOutput) -> {
                        // The eight items are added in this order, and every .get() needs its
                        // ItemRegistry entry to be registered by the time the lambda runs.
                        pOutput.m_246326_(ItemRegistry.OMEGA_TECHNIQUE_SCROLL.get());
                        pOutput.m_246326_(ItemRegistry.CUSTOM_TECHNIQUE_BUILDER.get());
                        pOutput.m_246326_(ItemRegistry.CUSTOM_TECHNIQUE_ORB.get());
                        pOutput.m_246326_(ItemRegistry.TECHNIQUE_CAPSULE.get());
                        pOutput.m_246326_(ItemRegistry.OMEGA_VEIL.get());
                        pOutput.m_246326_(ItemRegistry.SOUL_SHARD.get());
                        pOutput.m_246326_(ItemRegistry.ALL_FOR_ONE_SPAWN_EGG.get());
                        pOutput.m_246326_(ItemRegistry.ALL_MIGHT_SPAWN_EGG.get());
                    })
                    .m_257652_());
    public static final RegistryObject<CreativeModeTab> CLAN_CAPSULES_TAB = CREATIVE_MODE_TABS.register("omega_clans",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> TechniqueCapsuleItem.createCapsule("Clan", "Shinka"))
                    .m_257941_(Component.m_237115_("itemGroup.omega_clans"))
                    .m_257501_((pParameters, pOutput) -> {
                        // One capsule of type "Clan" is made per clan, using getClanId as given,
                        // in ClanRegistry.getAllClans order: static clans first, then any dynamic
                        // clans present at that moment.
                        for (IClan clan : ClanRegistry.getAllClans()) {
                            pOutput.m_246342_(TechniqueCapsuleItem.createCapsule("Clan", clan.getClanId()));
                        }
                    })
                    .m_257652_());
    public static final RegistryObject<CreativeModeTab> TRAIT_CAPSULES_TAB = CREATIVE_MODE_TABS.register("omega_traits",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> TechniqueCapsuleItem.createCapsule("Trait", "Angel"))
                    .m_257941_(Component.m_237115_("itemGroup.omega_traits"))
                    .m_257501_((pParameters, pOutput) -> {
                        // One "Trait" capsule is made per entry returned by
                        // TraitRegistry.getAllTraits.
                        for (ITrait trait : TraitRegistry.getAllTraits()) {
                            pOutput.m_246342_(TechniqueCapsuleItem.createCapsule("Trait", trait.getTraitId()));
                        }
                    })
                    .m_257652_());

    public static final RegistryObject<CreativeModeTab> PHYSICAL_TRAIT_CAPSULES_TAB = CREATIVE_MODE_TABS.register("omega_physical_traits",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> TechniqueCapsuleItem.createCapsule("PhysicalTrait", "Vessel"))
                    .m_257941_(Component.m_237115_("itemGroup.omega_physical_traits"))
                    .m_257501_((pParameters, pOutput) -> {
                        // Uses the type string "PhysicalTrait" with each getPhysicalTraitId, one
                        // capsule per physical trait.
                        for (IPhysicalTrait trait : PhysicalTraitRegistry.getAllPhysicalTraits()) {
                            pOutput.m_246342_(TechniqueCapsuleItem.createCapsule("PhysicalTrait", trait.getPhysicalTraitId()));
                        }
                    })
                    .m_257652_());

    public static final RegistryObject<CreativeModeTab> TECHNIQUE_CAPSULES_TAB = CREATIVE_MODE_TABS.register("omega_technique_capsules",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> TechniqueCapsuleItem.createCapsule("Technique", String.valueOf(2219)))
                    .m_257941_(Component.m_237115_("itemGroup.omega_technique_capsules"))
                    .m_257501_((pParameters, pOutput) -> {
                        // Records each technique ID already emitted, so the second pass does not
                        // repeat a capsule that a registered technique has covered.
                        Set<Integer> addedIds = new HashSet<>();

                        for (ITechnique tech : TechniqueRegistry.getAllTechniques()) {
                            // ID 9999 is left out of this pass; all other registered techniques
                            // are emitted in getAllTechniques order.
                            if (tech.getTechniqueId() != 9999) {
                                pOutput.m_246342_(TechniqueCapsuleItem.createCapsule("Technique", String.valueOf(tech.getTechniqueId())));
                                addedIds.add(tech.getTechniqueId());
                            }
                        }

                        // Add capsules for known technique IDs not covered by registered techniques
                        List<Integer> sortedIds = new ArrayList<>(AllForOneHelper.TECHNIQUE_ID_TO_NAME_MAP.keySet());
                        // Sorting makes the fallback capsules appear in ascending ID order instead
                        // of the key set's order. For example, registered IDs 5 and 2 plus map
                        // keys 7, 2, 0 and 3 sort to 0, 2, 3, 7. 0 is rejected and 2 was already
                        // added, so the tab shows 5, 2, 3, 7.
                        Collections.sort(sortedIds);

                        for (Integer id : sortedIds) {
                            // Only positive IDs not yet emitted pass this check.
                            if (!addedIds.contains(id) && id != 0 && id > 0) {
                                pOutput.m_246342_(TechniqueCapsuleItem.createCapsule("Technique", String.valueOf(id)));
                                // Adding the ID keeps addedIds complete for every capsule this
                                // lambda has produced.
                                addedIds.add(id);
                            }
                        }
                    })
                    .m_257652_());

    public static final RegistryObject<CreativeModeTab> SOUL_SHARDS_TAB = CREATIVE_MODE_TABS.register("omega_soul_shards",
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> SoulShardItem.createShard("michizane"))
                    .m_257941_(Component.m_237115_("itemGroup.omega_soul_shards"))
                    .m_257501_((pParameters, pOutput) -> {
                        // One shard is made per ID from SoulRegistry.getAllSoulIds, in the order
                        // that method returns.
                        for (String soulId : SoulRegistry.getAllSoulIds()) {
                            pOutput.m_246342_(SoulShardItem.createShard(soulId));
                        }
                    })
                    .m_257652_());


    /**
     * Attaches the register to the mod event bus; without this call none of the six tabs is
     * created.
     */
    public static void register(IEventBus eventBus) {
        CREATIVE_MODE_TABS.register(eventBus);
    }
}
