/*
 * Registers the omega afo command tree with a Brigadier dispatcher and carries out each subcommand
 * against a chosen entity. For a ServerPlayer, technique IDs live in an int list held by the
 * OmegaPlayerDataProvider capability, and the handlers push changes with
 * AllForOneHelper.syncTechniques. For any other LivingEntity, the list is kept in the entity's
 * persistent data under the key omega_afo_stolen_list, and no sync is sent. Removing or clearing
 * also resets or shifts the player's current and selection indexes so they follow the changed
 * list. Each handler reports to the command source and returns 1 or 0 as the command result.
 */
package net.valnolio.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.IntTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.techniques.ITechnique;
import net.valnolio.techniques.TechniqueRegistry;
import net.valnolio.util.AllForOneHelper;

/**
 * Admin commands for All For One technique management.
 * All commands require op permission level 2.
 *
 * Usage:
 * /omega afo give <player> <id>     — Gives a technique by ID
 * /omega afo giveall <player>        — Gives all techniques
 * /omega afo remove <player> <id>    — Removes the given technique
 * /omega afo clear <player>          — Removes all techniques
 * /omega afo list <player>           — Lists the player's techniques
 * /omega afo protect <player> <bool> — Sets technique theft protection
 */
public class OmegaAfoCommand {

    /**
     * Builds one tree, omega then afo, and the requirement on the afo node applies to every
     * subcommand beneath it. Each executes lambda reads its arguments from the context and hands
     * off to a private handler. technique_id is parsed with a minimum of 1, so the parser rejects
     * 0 and negative IDs before any handler runs.
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("omega")
            .then(Commands.m_82127_("afo")
                .requires(source -> source.m_6761_(2))
                .then(Commands.m_82127_("give")
                    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                        .then(Commands.m_82129_("technique_id", IntegerArgumentType.integer(1))
                        .executes(ctx -> {
                            Entity target = EntityArgument.m_91452_(ctx, "target");
                            int techId = IntegerArgumentType.getInteger(ctx, "technique_id");
                            return giveTechnique(ctx, target, techId);
                        }))))
                .then(Commands.m_82127_("giveall")
                    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                        .executes(ctx -> {
                            Entity target = EntityArgument.m_91452_(ctx, "target");
                            return giveAllTechniques(ctx, target);
                    })))
                .then(Commands.m_82127_("remove")
                    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                    .then(Commands.m_82129_("technique_id", IntegerArgumentType.integer(1))
                    .executes(ctx -> {
                        Entity target = EntityArgument.m_91452_(ctx, "target");
                        int techId = IntegerArgumentType.getInteger(ctx, "technique_id");
                        return removeTechnique(ctx, target, techId);
                    }))))
                .then(Commands.m_82127_("clear")
                    .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                        .executes(ctx -> {
                            Entity target = EntityArgument.m_91452_(ctx, "target");
                            return clearTechniques(ctx, target);
                    })))
                    .then(Commands.m_82127_("list")
                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                            .executes(ctx -> {
                                Entity target = EntityArgument.m_91452_(ctx, "target");
                                return listTechniques(ctx, target);
                            })))
                    .then(Commands.m_82127_("protect")
                        .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                            .then(Commands.m_82129_("state", BoolArgumentType.bool())
                                .executes(ctx -> {
                                    ServerPlayer target = EntityArgument.m_91474_(ctx, "player");
                                    boolean state = BoolArgumentType.getBool(ctx, "state");
                                    return protectTechnique(ctx.getSource(), target, state);
                                })))))
        );
    }

    /**
     * Sets the protection flag in the player's capability, then tells both the command source and
     * the player. The status component is built once and appended to both messages. If the player
     * has no capability, the lambda does not run and nothing is sent, but the result is still 1.
     */
    private static int protectTechnique(CommandSourceStack source, ServerPlayer player, boolean state) {
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            cap.setTechniqueProtected(state);
            
            Component statusComponent = state ? 
                Component.m_237113_("ENABLED").m_130940_(ChatFormatting.GREEN) : 
                Component.m_237113_("DISABLED").m_130940_(ChatFormatting.RED);

            source.m_288197_(() -> Component.m_237113_("Technique theft protection for ")
                .m_7220_(player.m_7755_())
                .m_130946_(" set to: ")
                .m_7220_(statusComponent), true);
            
            player.m_213846_(Component.m_237113_("An admin has changed your technique theft protection status to: ")
                .m_7220_(statusComponent));
        });
        return 1;
    }

    // ── Give single technique ──

    private static int giveTechnique(CommandContext<CommandSourceStack> context, Entity targetEntity, int techId) {
        // Players and other living entities keep separate stores, so the same check-then-append is
        // written twice. Example: a player with [4, 7] given 7 gets the "already has" error and
        // result 0; given 9, the list becomes [4, 7, 9] and the result is 1.
        if (targetEntity instanceof ServerPlayer target) {
            // An AtomicInteger holds the result because the capability lambda cannot assign a
            // local variable of the enclosing method.
            AtomicInteger result = new AtomicInteger(1);
            target.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                ListTag techniques = cap.getAllForOneTechniques();

                for (var tag : techniques) {
                    if (((IntTag) tag).m_7047_() == techId) {
                        context.getSource().m_81352_(Component.m_237113_(target.m_7755_().getString() + " already has technique ID " + techId));
                        // This return leaves only the lambda, so the result is set to 0 first, as the
                        // non-player branch returns 0 for the same case.
                        result.set(0);
                        return;
                    }
                }

                // New IDs are appended, so list order is order of acquisition, and that order
                // gives the positions that the current index, remove and list work with.
                techniques.add(IntTag.m_128679_(techId));
                cap.setAllForOneTechniques(techniques);

                // Only players are synced; the non-player branch below writes persistent data and
                // sends nothing.
                AllForOneHelper.syncTechniques(target);

                String techName = AllForOneHelper.getTechniqueName(techId);
                context.getSource().m_288197_(() ->
                    Component.m_237113_("Gave " + techName + " (" + techId + ") to " + target.m_7755_().getString())
                        .m_130940_(ChatFormatting.GREEN), true);

                target.m_213846_(Component.m_237113_("You received a new technique: " + techName)
                    .m_130940_(ChatFormatting.LIGHT_PURPLE));
            });
            return result.get();
        } else if (targetEntity instanceof LivingEntity target) {
            ListTag stolenList;
            // A missing key yields a fresh empty list, which becomes part of the entity's data
            // only when it is put back below.
            if (target.getPersistentData().m_128441_("omega_afo_stolen_list")) {
                stolenList = target.getPersistentData().m_128437_("omega_afo_stolen_list", 3); // 3 = IntTag
            } else {
                stolenList = new ListTag();
            }

            for (var tag : stolenList) {
                if (((IntTag) tag).m_7047_() == techId) {
                    context.getSource().m_81352_(Component.m_237113_(target.m_7755_().getString() + " already has technique ID " + techId));
                    return 0;
                }
            }

            stolenList.add(IntTag.m_128679_(techId));
            // The put is required in the fresh-list case; when the key already existed, the list
            // is stored again under the same key.
            target.getPersistentData().m_128365_("omega_afo_stolen_list", stolenList);

            String techName = AllForOneHelper.getTechniqueName(techId);
            context.getSource().m_288197_(() ->
                Component.m_237113_("Gave " + techName + " (" + techId + ") to " + target.m_7755_().getString())
                    .m_130940_(ChatFormatting.GREEN), true);
        } else {
            // Any entity that is not a LivingEntity ends here with result 0.
            context.getSource().m_81352_(Component.m_237113_("Target must be a living entity."));
            return 0;
        }
        // Only the non-player living branch reaches this line; the player branch returns its own
        // result earlier, and the error paths return 0.
        return 1;
    }

    // ── Give all techniques ──

    private static int giveAllTechniques(CommandContext<CommandSourceStack> context, Entity targetEntity) {
        // Collect all available technique IDs from the map and registry
        Set<Integer> allIds = new HashSet<>();
        // IDs are gathered into a HashSet, so an ID found in both the map and the registry is
        // offered once. The set's iteration order is unspecified, so the appended IDs come in no
        // fixed order.
        for (Integer id : AllForOneHelper.TECHNIQUE_ID_TO_NAME_MAP.keySet()) {
            if (id > 0) allIds.add(id); // Skip non-positive IDs
        }
        // Registry IDs are not filtered by sign, unlike the map keys above.
        for (ITechnique tech : TechniqueRegistry.getAllTechniques()) {
            if (tech.getTechniqueId() != 2219) { // Never handed out by giveall
                allIds.add(tech.getTechniqueId());
            }
        }

        if (targetEntity instanceof ServerPlayer target) {
            target.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                ListTag currentList = cap.getAllForOneTechniques();
                int addedCount = 0;

                // Each candidate is checked against the current list by a linear scan, and only
                // missing ones are appended. Example: a list [3] with candidates {1, 3, 4} appends
                // 1 and 4 and reports "Added 2 techniques".
                for (int id : allIds) {
                    boolean hasIt = false;
                    for (var tag : currentList) {
                        if (((IntTag) tag).m_7047_() == id) { hasIt = true; break; }
                    }
                    if (!hasIt) {
                        currentList.add(IntTag.m_128679_(id));
                        addedCount++;
                    }
                }

                cap.setAllForOneTechniques(currentList);
                AllForOneHelper.syncTechniques(target);

                // Copied to an effectively final local because addedCount is reassigned in the
                // loop and so cannot be captured by the feedback lambda.
                int finalAdded = addedCount;
                context.getSource().m_288197_(() ->
                    Component.m_237113_("Added " + finalAdded + " techniques to " + target.m_7755_().getString())
                        .m_130940_(ChatFormatting.GREEN), true);
            });
        } else if (targetEntity instanceof LivingEntity target) {
            // Same read-or-create step as the single give; the list is stored only by the put
            // further down.
            ListTag stolenList;
            if (target.getPersistentData().m_128441_("omega_afo_stolen_list")) {
                stolenList = target.getPersistentData().m_128437_("omega_afo_stolen_list", 3);
            } else {
                stolenList = new ListTag();
            }

            int addedCount = 0;
            for (int id : allIds) {
                boolean hasIt = false;
                for (var tag : stolenList) {
                    if (((IntTag) tag).m_7047_() == id) { hasIt = true; break; }
                }
                if (!hasIt) {
                    stolenList.add(IntTag.m_128679_(id));
                    addedCount++;
                }
            }

            target.getPersistentData().m_128365_("omega_afo_stolen_list", stolenList);

            int finalAdded = addedCount;
            context.getSource().m_288197_(() ->
                Component.m_237113_("Added " + finalAdded + " techniques to " + target.m_7755_().getString())
                    .m_130940_(ChatFormatting.GREEN), true);
        } else {
            context.getSource().m_81352_(Component.m_237113_("Target must be a living entity."));
            // As in give, only targets that are not living entities fail with 0; a player whose
            // capability is absent still yields 1.
            return 0;
        }
        return 1;
    }

    // ── Remove a technique ──

    private static int removeTechnique(CommandContext<CommandSourceStack> context, Entity targetEntity, int techId) {
        // The first match is found by position rather than by value, so the removed position can
        // be compared with the player's current index.
        if (targetEntity instanceof ServerPlayer target) {
            target.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                ListTag techniques = cap.getAllForOneTechniques();
                int indexToRemove = -1;

                for (int i = 0; i < techniques.size(); i++) {
                    if (techniques.m_128763_(i) == techId) {
                        indexToRemove = i;
                        break;
                    }
                }

                if (indexToRemove != -1) {
                    techniques.remove(indexToRemove);
                    cap.setAllForOneTechniques(techniques);

                    // Keeps the current index on the same technique. Example: list [5, 9, 12] with
                    // current index 2; removing 9 at index 1 shifts 12 down to index 1, so the
                    // index becomes 1 and is sent to clients. Removing 12 itself matches the
                    // current index, so the player reverts instead. Removing an entry after the
                    // current one changes nothing.
                    int currentIndex = cap.getAllForOneCurrentIndex();
                    if (currentIndex == indexToRemove) {
                        // Passes false as the flag here, while clear passes true.
                        AllForOneHelper.revertToOriginalTechnique(target, false);
                    } else if (indexToRemove < currentIndex) {
                        cap.setAllForOneCurrentIndex(currentIndex - 1);
                        PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(target.m_19879_(), "omega_afo_current_index", currentIndex - 1), target);
                    }

                    // The selection index is reset on every successful removal, since the entries
                    // after the removed one have shifted position.
                    cap.setAllForOneSelectionIndex(-1);
                    AllForOneHelper.syncTechniques(target);
                    String techName = AllForOneHelper.getTechniqueName(techId);
                    context.getSource().m_288197_(() ->
                        Component.m_237113_("Removed " + techName + " from " + target.m_7755_().getString())
                            .m_130940_(ChatFormatting.GREEN), true);
                } else {
                    // A missing ID only reports an error; the method still returns 1.
                    context.getSource().m_81352_(Component.m_237113_(target.m_7755_().getString() + " does not have technique ID " + techId));
                }
            });
        } else if (targetEntity instanceof LivingEntity target) {
            // Without the stored key the entity has nothing to remove, and this is reported
            // separately from the ID not being in the list.
            if (target.getPersistentData().m_128441_("omega_afo_stolen_list")) {
                ListTag stolenList = target.getPersistentData().m_128437_("omega_afo_stolen_list", 3);
                int indexToRemove = -1;
                
                for (int i = 0; i < stolenList.size(); i++) {
                    if (stolenList.m_128763_(i) == techId) {
                        indexToRemove = i;
                        break;
                    }
                }

                if (indexToRemove != -1) {
                    stolenList.remove(indexToRemove);
                    // There is no index bookkeeping here because non-player entities keep no
                    // current or selection index.
                    target.getPersistentData().m_128365_("omega_afo_stolen_list", stolenList);

                    String techName = AllForOneHelper.getTechniqueName(techId);
                    context.getSource().m_288197_(() ->
                        Component.m_237113_("Removed " + techName + " from " + target.m_7755_().getString())
                            .m_130940_(ChatFormatting.GREEN), true);
                } else {
                    context.getSource().m_81352_(Component.m_237113_(target.m_7755_().getString() + " does not have technique ID " + techId));
                }
            } else {
                context.getSource().m_81352_(Component.m_237113_(target.m_7755_().getString() + " has no techniques to remove."));
            }
        }
        // Every path returns 1, including the not-found errors; a non-living target falls through
        // with no message at all.
        return 1;
    }

    // ── Clear all techniques ──

    private static int clearTechniques(CommandContext<CommandSourceStack> context, Entity targetEntity) {
        // For players the list returned by the capability is emptied in place, and no setter is
        // called afterward.
        if (targetEntity instanceof ServerPlayer target) {
            target.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                cap.getAllForOneTechniques().clear();

                // Reverts with true as the flag, where remove passes false, then resets the
                // selection index and syncs the now empty list.
                AllForOneHelper.revertToOriginalTechnique(target, true);
                cap.setAllForOneSelectionIndex(-1);
                AllForOneHelper.syncTechniques(target);

                context.getSource().m_288197_(() ->
                    Component.m_237113_("Cleared all stored techniques for " + target.m_7755_().getString())
                        .m_130940_(ChatFormatting.GREEN), true);
            });
        } else if (targetEntity instanceof LivingEntity target) {
            // Removing the key leaves the entity as if it never had a list, which list and remove
            // then report as having no techniques.
            target.getPersistentData().m_128473_("omega_afo_stolen_list");
            context.getSource().m_288197_(() ->
                Component.m_237113_("Cleared all stored techniques for " + target.m_7755_().getString())
                    .m_130940_(ChatFormatting.GREEN), true);
        }

        return 1;
    }

    // ── List techniques ──

    private static int listTechniques(CommandContext<CommandSourceStack> context, Entity targetEntity) {
        // Prints each stored ID with its name in stored order. For players, the entry at the
        // capability's current index gets a green (Active) suffix and the rest are gray. The
        // non-player branch has no current index, so every line there is gray.
        if (targetEntity instanceof ServerPlayer target) {
            target.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                ListTag techniques = cap.getAllForOneTechniques();

                if (techniques.isEmpty()) {
                    context.getSource().m_288197_(() ->
                        Component.m_237113_(target.m_7755_().getString() + " has no stored techniques.")
                            .m_130940_(ChatFormatting.YELLOW), false);
                    // This return leaves only the lambda; the method still returns 1 at the end.
                    return;
                }

                MutableComponent message = Component.m_237113_("Stored Techniques for " + target.m_7755_().getString() + ":\n")
                    .m_130940_(ChatFormatting.GOLD);

                int activeIndex = cap.getAllForOneCurrentIndex();

                for (int i = 0; i < techniques.size(); i++) {
                    int techId = techniques.m_128763_(i);
                    String techName = AllForOneHelper.getTechniqueName(techId);

                    Component line = Component.m_237113_("- [" + techId + "] " + techName);

                    // If the current index matches no position in the list, no line is marked
                    // active.
                    if (i == activeIndex) {
                        line = line.m_6881_().m_7220_(Component.m_237113_(" (Active)").m_130940_(ChatFormatting.GREEN));
                    } else {
                        line = line.m_6881_().m_130940_(ChatFormatting.GRAY);
                    }

                    // Each line is appended to the gold header followed by a newline, so the
                    // message ends with a trailing newline.
                    message.m_7220_(line).m_130946_("\n");
                }

                // false is passed here and for the empty-list messages, while the handlers that
                // change data pass true.
                context.getSource().m_288197_(() -> message, false);
            });
        } else if (targetEntity instanceof LivingEntity target) {
            if (target.getPersistentData().m_128441_("omega_afo_stolen_list")) {
                ListTag techniques = target.getPersistentData().m_128437_("omega_afo_stolen_list", 3);

                if (techniques.isEmpty()) {
                    context.getSource().m_288197_(() ->
                        Component.m_237113_(target.m_7755_().getString() + " has no stored techniques.")
                            .m_130940_(ChatFormatting.YELLOW), false);
                    // Unlike the return in the player branch, this one leaves the method directly.
                    return 1;
                }

                MutableComponent message = Component.m_237113_("Stored Techniques for " + target.m_7755_().getString() + ":\n")
                    .m_130940_(ChatFormatting.GOLD);

                for (int i = 0; i < techniques.size(); i++) {
                    int techId = techniques.m_128763_(i);
                    String techName = AllForOneHelper.getTechniqueName(techId);
                    Component line = Component.m_237113_("- [" + techId + "] " + techName).m_130940_(ChatFormatting.GRAY);
                    message.m_7220_(line).m_130946_("\n");
                }

                context.getSource().m_288197_(() -> message, false);
            } else {
                // A missing key and an empty list produce the same message.
                context.getSource().m_288197_(() ->
                    Component.m_237113_(target.m_7755_().getString() + " has no stored techniques.")
                        .m_130940_(ChatFormatting.YELLOW), false);
            }
        }

        // Always 1, including the empty case and non-living targets.
        return 1;
    }
}
