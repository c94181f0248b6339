/*
 * Registers the "omega vow add" and "omega vow remove" commands, which bind or lift binding vows
 * on selected living entities, with tab completion from BindingVowRegistry. Adding checks the id
 * against the registry and reports unknown ids and duplicates as errors. It then stores the
 * upper-cased vow tag in the entity's capability, runs the vow's onAdd hook, mirrors the
 * capability to NBT and sends a SyncBindingVowsPacket to tracking clients and the entity itself.
 * Removing drops the tag and then mirrors and syncs in the same way. Executors return the sum of
 * the helper results.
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
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncBindingVowsPacket;
import net.valnolio.registry.BindingVowRegistry;

public class OmegaVowCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("omega")
                        .then(Commands.m_82127_("vow")
                                .requires(source -> source.m_6761_(2)) // Requires OP level 2

                                // /omega vow add <targets> <vow_id>
                                .then(Commands.m_82127_("add")
                                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                                .then(Commands.m_82129_("vow_id", StringArgumentType.word())
                                                        .suggests((context, builder) ->
                                                                SharedSuggestionProvider.m_82970_(BindingVowRegistry.getAllVowIds(), builder))
                                                        .executes(context -> {
                                                            Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                                            String vowId = StringArgumentType.getString(context, "vow_id");
                                                            int count = 0;
                                                            for (Entity entity : targets) {
                                                                if (entity instanceof LivingEntity living) {
                                                                    // Helper results are summed, not just counted when
                                                                    // positive. For example, three players where one
                                                                    // already has the vow add 1 + 0 + 1, giving 2.
                                                                    count += addVow(context.getSource(), living, vowId);
                                                                }
                                                            }
                                                            return count;
                                                        })
                                                )
                                        )
                                )

                                // /omega vow remove <targets> <vow_id>
                                .then(Commands.m_82127_("remove")
                                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                                .then(Commands.m_82129_("vow_id", StringArgumentType.word())
                                                        .suggests((context, builder) ->
                                                                SharedSuggestionProvider.m_82970_(BindingVowRegistry.getAllVowIds(), builder))
                                                        .executes(context -> {
                                                            Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                                            String vowId = StringArgumentType.getString(context, "vow_id");
                                                            int count = 0;
                                                            for (Entity entity : targets) {
                                                                if (entity instanceof LivingEntity living) {
                                                                    // Removal results are summed per living target, the
                                                                    // same way as in add.
                                                                    count += removeVow(context.getSource(), living, vowId);
                                                                }
                                                            }
                                                            return count;
                                                        })
                                                )
                                        )
                                )
                        )
        );
    }

    /**
     * An unknown id is reported with the id as typed and returns 0 before any capability is
     * touched, so a bad id never changes state.
     */
    private static int addVow(CommandSourceStack source, LivingEntity entity, String vowId) {
        String upperVow = vowId.toUpperCase();

        if (BindingVowRegistry.getVow(upperVow).isEmpty()) {
            source.m_81352_(Component.m_237113_("Unknown Binding Vow ID: " + vowId));
            return 0;
        }

        StringTag vowTag = StringTag.m_129297_(upperVow);
        // An AtomicInteger is needed because the lambda cannot assign a local. It is set to 1
        // only when the vow is actually bound.
        AtomicInteger result = new AtomicInteger(0);

        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            if (!cap.hasBindingVow(upperVow)) {
                cap.getBindingVows().add(vowTag);
                result.set(1);
                // The hook runs after the tag is added, so onAdd sees the vow already in the list.
                // The second registry lookup succeeds because the id was checked above.
                BindingVowRegistry.getVow(upperVow).ifPresent(vow -> vow.onAdd(entity, cap));

                // Save and sync immediately
                OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
                // The mirror comes first so saved data and clients agree. The packet carries
                // m_19879_ of the entity and the current vow list.
                PacketHandler.sendToTrackingAndSelf(new SyncBindingVowsPacket(entity.m_19879_(), cap.getBindingVows()), entity);

                source.m_288197_(() -> Component.m_237113_("Bound vow " + vowId + " to " + entity.m_7755_().getString()), true);
                if (entity instanceof Player player) {
                    player.m_213846_(Component.m_237113_("You entered into a Binding Vow: §e" + vowId).m_130940_(ChatFormatting.GOLD));
                }
            } else {
                // A duplicate gets an error, leaves the list alone and keeps the result at 0.
                source.m_81352_(Component.m_237113_(entity.m_7755_().getString() + " already has this vow."));
            }
        });
        return result.get();
    }

    /**
     * Unlike addVow, there is no registry check, and no vow hook runs on removal. Only the list,
     * the NBT mirror and the clients are updated.
     */
    private static int removeVow(CommandSourceStack source, LivingEntity entity, String vowId) {
        String upperVow = vowId.toUpperCase();
        StringTag vowTag = StringTag.m_129297_(upperVow);
        AtomicInteger result = new AtomicInteger(1);

        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // Tag equality compares contents, so the upper-cased tag matches a stored vow of the
            // same id.
            if (cap.getBindingVows().contains(vowTag)) {
                cap.getBindingVows().remove(vowTag);

                // Save and sync immediately
                OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
                // The sync is sent after removal, so the packet's list no longer contains the
                // lifted vow.
                PacketHandler.sendToTrackingAndSelf(new SyncBindingVowsPacket(entity.m_19879_(), cap.getBindingVows()), entity);

                source.m_288197_(() -> Component.m_237113_("Lifted vow " + vowId + " from " + entity.m_7755_().getString()), true);
            }
        });
        return result.get();
    }
}
