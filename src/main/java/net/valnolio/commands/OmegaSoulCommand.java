/*
 * Registers operator-only `/omega soul` subcommands that add a soul to an entity's capability,
 * hand out Soul Shard items tagged with a soul ID, or empty the capability's soul list. Soul IDs
 * are checked against SoulRegistry, which also supplies the tab suggestions. Imbue and clear
 * change the capability from OmegaPlayerDataProvider, then call
 * OmegaCapabilityEvents.mirrorCapabilityToNbt so the entity's NBT matches it. Giving shards
 * touches no capability. Each command's result is a count of targets handled.
 */
package net.valnolio.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;
import com.mojang.brigadier.arguments.StringArgumentType;

import java.util.Collection;
import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.valnolio.api.ISoul;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.event.OmegaCapabilityEvents;
import net.valnolio.registry.ItemRegistry;
import net.valnolio.registry.SoulRegistry;

public class OmegaSoulCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {

        // Registering the omega root again merges these children into any existing omega node
        // instead of replacing it.
        dispatcher.register(
                Commands.m_82127_("omega")
                        .then(Commands.m_82127_("soul")
                                .requires(s -> s.m_6761_(2)) // OP Level 2 required

                                // Command: /omega soul imbue <entities> <soul_id>
                                .then(Commands.m_82127_("imbue")
                                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                                .then(Commands.m_82129_("soul_id", StringArgumentType.string())
                                                        .suggests((ctx, builder) -> {
                                                            return SharedSuggestionProvider.m_82970_(
                                                                    SoulRegistry.getAllSoulIds(), builder);
                                                        })
                                                        .executes(ctx -> {
                                                            // The selector may match any entity; non-living ones
                                                            // are skipped without a message. The result counts
                                                            // only entities that actually received the soul, so
                                                            // a target that already has it, or lacks the
                                                            // capability, adds nothing.
                                                            Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                                                            String soulId = StringArgumentType.getString(ctx, "soul_id");
                                                            int count = 0;
                                                            for (Entity e : targets) {
                                                                if (e instanceof LivingEntity) {
                                                                    if (imbueSoul(ctx.getSource(), (LivingEntity) e, soulId) > 0) {
                                                                        count++;
                                                                    }
                                                                }
                                                            }
                                                            return count;
                                                        })
                                                )
                                        )
                                )

                                // Command: /omega soul give <players> <soul_id> [amount]
                                .then(Commands.m_82127_("give")
                                            .then(Commands.m_82129_("targets", EntityArgument.m_91470_())
                                                .then(Commands.m_82129_("soul_id", StringArgumentType.string())
                                                        .suggests((ctx, builder) -> {
                                                            return SharedSuggestionProvider.m_82970_(
                                                                    SoulRegistry.getAllSoulIds(), builder);
                                                        })
                                                        .executes(ctx -> {
                                                            // Only players are accepted here. Without the amount
                                                            // argument, one shard is given.
                                                            Collection<ServerPlayer> targets = EntityArgument.m_91477_(ctx, "targets");
                                                            String soulId = StringArgumentType.getString(ctx, "soul_id");
                                                            return giveSoulItem(ctx.getSource(), targets, soulId, 1);
                                                        })
                                                        .then(Commands.m_82129_("amount", IntegerArgumentType.integer(1, 64))
                                                                .executes(ctx -> {
                                                                    Collection<ServerPlayer> targets = EntityArgument.m_91477_(ctx, "targets");
                                                                    String soulId = StringArgumentType.getString(ctx, "soul_id");
                                                                    // The argument type bounds amount to 1 through 64,
                                                                    // so each stack stays within that count.
                                                                    int amount = IntegerArgumentType.getInteger(ctx, "amount");
                                                                    return giveSoulItem(ctx.getSource(), targets, soulId, amount);
                                                                })
                                                        )
                                                )
                                        )
                                )

                                // Command: /omega soul clear <entities>
                                .then(Commands.m_82127_("clear")
                                        .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                                .executes(ctx -> {
                                                    // Counts every living target, including those
                                                    // without the capability, because clearSouls returns
                                                    // 1 regardless.
                                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(ctx, "targets");
                                                    int count = 0;
                                                    for (Entity e : targets) {
                                                        if (e instanceof LivingEntity) {
                                                            clearSouls(ctx.getSource(), (LivingEntity) e);
                                                            count++;
                                                        }
                                                    }
                                                    return count;
                                                })
                                        )
                                )
                        )
        );
    }

    /**
     * The soul is looked up on each call, so an unknown ID with several targets reports the same
     * error once per living target.
     */
    private static int imbueSoul(CommandSourceStack source, LivingEntity entity, String soulId) {
        Optional<ISoul> soulOptional = SoulRegistry.getSoul(soulId);

        if (soulOptional.isEmpty()) {
            source.m_81352_(Component.m_237113_("Unknown Soul ID: " + soulId));
            return 0;
        }

        ISoul soul = soulOptional.get();

        // If the entity has no capability, nothing happens and no message is sent. The result is 1
        // only when the soul is actually imbued.
        AtomicInteger result = new AtomicInteger(0);
        // The AtomicInteger carries the result out of the lambda, because locals captured by a
        // lambda must be effectively final.
        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            if (!cap.hasSoul(soulId)) {
                cap.addSoul(soulId); // This updates the Capability instance
                result.set(1);
                // onAbsorb runs after the soul is added, and the mirror call follows it, so any
                // change onAbsorb makes to the capability also reaches the NBT.
                soul.onAbsorb(entity, cap);
                OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
                source.m_288197_(() -> Component.m_237113_("Imbued ").m_7220_(entity.m_7755_()).m_130946_(" with soul: ").m_7220_(soul.getDisplayName()), true);
            } else {
                source.m_81352_(Component.m_237113_(entity.m_7755_().getString() + " already has this soul."));
            }
        });

        return result.get();
    }

    /**
     * An unknown ID returns 0 before any item is made. The result and the message count every
     * targeted player, whether their copy went into the inventory or was dropped.
     */
    private static int giveSoulItem(CommandSourceStack source, Collection<ServerPlayer> targets, String soulId, int amount) {
        Optional<ISoul> soulOptional = SoulRegistry.getSoul(soulId);

        if (soulOptional.isEmpty()) {
            source.m_81352_(Component.m_237113_("Unknown Soul ID: " + soulId));
            return 0;
        }

        ISoul soul = soulOptional.get();

        ItemStack stack = new ItemStack(ItemRegistry.SOUL_SHARD.get(), amount);
        // The soul ID is written into the template's tag before copying, so each player's copy
        // carries it.
        CompoundTag tag = stack.m_41784_();
        tag.m_128359_("SoulID", soulId);
        stack.m_41751_(tag);

        for (ServerPlayer player : targets) {
            // Create a copy specifically for this player so they don't share the same ItemStack object
            ItemStack copy = stack.m_41777_();
            if (!player.m_150109_().m_36054_(copy)) {
                player.m_36176_(copy, false); // Drop at feet if inventory is full
            }
        }

        // The soul's display name is flattened to a plain string here, whereas the imbue message
        // appends the component itself.
        source.m_288197_(() -> Component.m_237113_("Gave " + amount + " Soul Shard(s) (" + soul.getDisplayName().getString() + ") to " + targets.size() + " player(s)"), true);
        return targets.size();
    }

    /**
     * Replaces the whole list with an empty ListTag and calls no per-soul hook; only the list and
     * its NBT mirror change. Returns 1 even when the entity has no capability, in which case
     * nothing is cleared and no message is sent.
     */
    private static int clearSouls(CommandSourceStack source, LivingEntity entity) {
        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // 1. Reset the Capability's absorbed soul list
            cap.setAbsorbedSouls(new ListTag());

            // 2. Mirror the changes to the entity's NBT
            OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);

            source.m_288197_(() -> Component.m_237113_("Cleared souls from " + entity.m_7755_().getString()), true);
        });
        return 1;
    }
}
