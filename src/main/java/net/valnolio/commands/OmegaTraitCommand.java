/*
 * Registers the "omega trait" and "omega physical_trait" command branches, each with "add" and
 * "remove" forms that take an entity selector and one word naming a trait, with tab completion
 * drawn from TraitRegistry or PhysicalTraitRegistry. Every executor walks the selected entities,
 * skips any that are not living, and hands each living one to a helper. The helper upper-cases the
 * id, edits the matching list of string tags in the entity's OmegaPlayerDataProvider capability,
 * mirrors the capability to NBT through OmegaCapabilityEvents and sends feedback. Each executor
 * returns how many targets got a positive helper result.
 */
package net.valnolio.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.event.OmegaCapabilityEvents;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.TraitRegistry;

public class OmegaTraitCommand {

    /**
     * Call this once with the server's dispatcher. OmegaVowCommand also registers an "omega"
     * literal, and Brigadier merges literal nodes of the same name, so both branches sit under one
     * root.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("omega")
                .then(Commands.m_82127_("trait")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .then(Commands.m_82129_("trait", StringArgumentType.word())
                                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(TraitRegistry.getAllTraitIds(), builder))
                                                .executes(context -> {
                                                    // The selector can match many entities, including
                                                    // ones that cannot hold traits, such as item frames
                                                    // or arrows.
                                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                                    String trait = StringArgumentType.getString(context, "trait");
                                                    int count = 0;
                                                    for (Entity e : targets) {
                                                        if (e instanceof LivingEntity living) {
                                                            // Count rises by at most one per living target. For
                                                            // example, a selector matching two zombies and an
                                                            // arrow skips the arrow, so the count is at most 2.
                                                            if (addTrait(context.getSource(), living, trait) > 0) count++;
                                                        }
                                                    }
                                                    // Brigadier reports this value as the command
                                                    // result, so command blocks and other callers can
                                                    // read it.
                                                    return count;
                                                })
                                        )
                                )
                        )
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .then(Commands.m_82129_("trait", StringArgumentType.word())
                                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(TraitRegistry.getAllTraitIds(), builder))
                                                .executes(context -> {
                                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                                    String trait = StringArgumentType.getString(context, "trait");
                                                    int count = 0;
                                                    for (Entity e : targets) {
                                                        if (e instanceof LivingEntity living) {
                                                            if (removeTrait(context.getSource(), living, trait) > 0) count++;
                                                        }
                                                    }
                                                    // Same counting as the add branch, using the remove
                                                    // helper.
                                                    return count;
                                                })
                                        )
                                )
                        )
                )
                .then(Commands.m_82127_("physical_trait")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("add")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .then(Commands.m_82129_("trait", StringArgumentType.word())
                                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(PhysicalTraitRegistry.getAllPhysicalTraitIds(), builder))
                                                .executes(context -> {
                                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                                    String trait = StringArgumentType.getString(context, "trait");
                                                    int count = 0;
                                                    for (Entity e : targets) {
                                                        if (e instanceof LivingEntity living) {
                                                            if (addPhysicalTrait(context.getSource(), living, trait) > 0) count++;
                                                        }
                                                    }
                                                    // Physical-trait adds are counted per living target
                                                    // in the same way as ordinary traits.
                                                    return count;
                                                })
                                        )
                                )
                        )
                        .then(Commands.m_82127_("remove")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .then(Commands.m_82129_("trait", StringArgumentType.word())
                                                .suggests((context, builder) -> SharedSuggestionProvider.m_82970_(PhysicalTraitRegistry.getAllPhysicalTraitIds(), builder))
                                                .executes(context -> {
                                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                                    String trait = StringArgumentType.getString(context, "trait");
                                                    int count = 0;
                                                    for (Entity e : targets) {
                                                        if (e instanceof LivingEntity living) {
                                                            if (removePhysicalTrait(context.getSource(), living, trait) > 0) count++;
                                                        }
                                                    }
                                                    // Physical-trait removals follow the same per-target
                                                    // count.
                                                    return count;
                                                })
                                        )
                                )
                        )
                )
        );
    }

    /**
     * Upper-casing makes "strength" and "STRENGTH" resolve to the same registry key and stored
     * tag. An id missing from TraitRegistry returns 0 without touching the entity and without any
     * feedback.
     */
    private static int addTrait(CommandSourceStack source, LivingEntity entity, String trait) {
        String traitUpper = trait.toUpperCase();
        if (TraitRegistry.getTrait(traitUpper).isEmpty()) return 0;

        // The tag is built once, before the capability lambda, and is the exact value appended to
        // the list.
        StringTag traitTag = StringTag.m_129297_(traitUpper);
        AtomicInteger result = new AtomicInteger(1); 

        // ifPresent means an entity without the capability is left unchanged and gets no message.
        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // This check keeps each trait from being stored twice. Re-adding an existing trait
            // changes nothing and prints nothing.
            if (!cap.hasTrait(traitUpper)) {
                cap.getTraits().add(traitTag);
                // The mirror runs after the list changes, so the NBT copy holds the new trait.
                OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
                // The feedback shows the trait as typed, not upper-cased. Typing "strength" prints
                // "Gave strength trait to ...".
                source.m_288197_(() -> Component.m_237113_("Gave " + trait + " trait to " + entity.m_7755_().getString()), true);
                if (entity instanceof Player player) {
                    // The section-sign codes switch to yellow for the trait name and back to
                    // white. The component as a whole is styled gold.
                    player.m_213846_(Component.m_237113_("You have been granted the §e" + trait + " §ftrait.").m_130940_(ChatFormatting.GOLD));
                }
            }
        });
        return result.get();
    }

    /**
     * There is no registry check here, so any word can be tried. Only a stored tag equal to the
     * upper-cased word is removed.
     */
    private static int removeTrait(CommandSourceStack source, LivingEntity entity, String trait) {
        String traitUpper = trait.toUpperCase();
        StringTag traitTag = StringTag.m_129297_(traitUpper);
        AtomicInteger result = new AtomicInteger(1);

        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // StringTag equality compares the string contents, so a newly built tag matches the
            // stored one.
            if (cap.getTraits().contains(traitTag)) {
                cap.getTraits().remove(traitTag);
                OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
                source.m_288197_(() -> Component.m_237113_("Removed " + trait + " trait from " + entity.m_7755_().getString()), true);
            }
        });
        return result.get();
    }

    /**
     * Works like addTrait but uses PhysicalTraitRegistry and the physical-trait list. The entity
     * itself is sent no message.
     */
    private static int addPhysicalTrait(CommandSourceStack source, LivingEntity entity, String trait) {
        String traitUpper = trait.toUpperCase();
        if (PhysicalTraitRegistry.getPhysicalTrait(traitUpper).isEmpty()) return 0;

        StringTag traitTag = StringTag.m_129297_(traitUpper);
        AtomicInteger result = new AtomicInteger(1);

        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // Duplicates are skipped, so the physical-trait list holds each id at most once.
            if (!cap.hasPhysicalTrait(traitUpper)) {
                cap.getPhysicalTraits().add(traitTag);
                OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
                source.m_288197_(() -> Component.m_237113_("Gave " + trait + " physical trait to " + entity.m_7755_().getString()), true);
            }
        });
        return result.get();
    }

    /**
     * Membership is checked with hasPhysicalTrait on the upper-cased id, and then the equal tag is
     * removed from the list.
     */
    private static int removePhysicalTrait(CommandSourceStack source, LivingEntity entity, String trait) {
        String traitUpper = trait.toUpperCase();
        StringTag traitTag = StringTag.m_129297_(traitUpper);
        AtomicInteger result = new AtomicInteger(1);

        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            if (cap.hasPhysicalTrait(traitUpper)) {
                cap.getPhysicalTraits().remove(traitTag);
                // Mirroring again after removal keeps the NBT copy in step with the shortened
                // list.
                OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
                source.m_288197_(() -> Component.m_237113_("Removed " + trait + " physical trait from " + entity.m_7755_().getString()), true);
            }
        });
        return result.get();
    }
}
