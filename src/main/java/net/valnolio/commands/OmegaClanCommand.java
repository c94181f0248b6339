/*
 * Adds the omega clan admin commands (set, reset, specialize), which change a living entity's clan
 * data held in its OmegaPlayerDataProvider capability. Each command resolves its targets and keeps
 * only LivingEntity instances. It runs setClan or setSpecialization once per target and returns
 * how many targets it counted. setClan checks the clan against ClanRegistry, wipes zenkai state
 * and traits, and loads the clan's default traits. It then calls
 * OmegaCapabilityEvents.mirrorCapabilityToNbt and sends SyncOmegaNbtPacket updates.
 * setSpecialization needs the entity to already hold a registered clan and leaves the actual
 * change to that clan's onSpecialize.
 */
package net.valnolio.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.SharedSuggestionProvider;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.api.IClan;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.event.OmegaCapabilityEvents;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.registry.ClanRegistry;

public class OmegaClanCommand {

    /**
     * Tab completions for the clan argument: "None" first, then every registered clan id. The list
     * is rebuilt on each request, so clans registered later still appear. setClan accepts "None"
     * as the value that clears the clan.
     */
    private static final SuggestionProvider<CommandSourceStack> CLAN_SUGGESTIONS = (context, builder) -> {
        List<String> clans = new ArrayList<>();
        clans.add("None");
        for (IClan clan : ClanRegistry.getAllClans()) {
            clans.add(clan.getClanId());
        }
        return SharedSuggestionProvider.m_82970_(clans, builder);
    };

    /**
     * Suggests ClanRegistry.getAllSpecializationIds without looking at the target's clan.
     * setSpecialization still checks the typed id against the target's own clan, so a suggested id
     * can be rejected.
     */
    private static final SuggestionProvider<CommandSourceStack> SPEC_SUGGESTIONS = (context, builder) -> SharedSuggestionProvider.m_82970_(ClanRegistry.getAllSpecializationIds(), builder);

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // The whole clan subtree sits behind one requires check at level 2, so set, reset and
        // specialize share the same permission gate.
        dispatcher.register(Commands.m_82127_("omega")
                .then(Commands.m_82127_("clan")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("set")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .then(Commands.m_82129_("clan", StringArgumentType.word())
                                                .suggests(CLAN_SUGGESTIONS)
                                                .executes(context -> {
                                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                                    String clanName = StringArgumentType.getString(context, "clan");
                                                    int count = 0;
                                                    for (Entity entity : targets) {
                                                        // Targets in the selection that are not LivingEntity
                                                        // instances are skipped and not counted.
                                                        if (entity instanceof LivingEntity living) {
                                                            // A target counts only when setClan returns above
                                                            // zero. An unknown clan name returns 0 for every
                                                            // target, so the result is 0 and the error is
                                                            // printed once per living target.
                                                            if (setClan(context.getSource(), living, clanName) > 0) count++;
                                                        }
                                                    }
                                                    return count;
                                                })
                                        )
                                )
                        )
                        .then(Commands.m_82127_("reset")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .executes(context -> {
                                            Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                            int count = 0;
                                            for (Entity entity : targets) {
                                                if (entity instanceof LivingEntity living) {
                                                    // Passing "" takes the clearing path in setClan,
                                                    // which skips the registry check, so each living
                                                    // target is counted without reading the return
                                                    // value.
                                                    setClan(context.getSource(), living, "");
                                                    count++;
                                                }
                                            }
                                            return count;
                                        })
                                )
                        )
                        .then(Commands.m_82127_("specialize")
                                .then(Commands.m_82129_("targets", EntityArgument.m_91460_())
                                        .then(Commands.m_82129_("specialization", StringArgumentType.word())
                                                .suggests(SPEC_SUGGESTIONS)
                                                .executes(context -> {
                                                    Collection<? extends Entity> targets = EntityArgument.m_91461_(context, "targets");
                                                    String spec = StringArgumentType.getString(context, "specialization");
                                                    int count = 0;
                                                    for (Entity entity : targets) {
                                                        if (entity instanceof LivingEntity living) {
                                                            // setSpecialization returns 1 whenever it runs for a
                                                            // living target, so this count also includes targets
                                                            // that were sent an error message.
                                                            if (setSpecialization(context.getSource(), living, spec) > 0) count++;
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

    private static int setClan(CommandSourceStack source, LivingEntity entity, String clanName) {
        // "None" in any casing, e.g. "none" or "NONE", becomes the empty string, which stands for
        // no clan throughout this method. Any other name keeps the casing as typed.
        String actualClanName = "None".equalsIgnoreCase(clanName) ? "" : clanName;

        // The empty name skips the lookup. An unknown name stops here before the capability is
        // touched, so the target keeps its old clan.
        if (!actualClanName.isEmpty() && !ClanRegistry.hasClan(actualClanName)) {
            source.m_81352_(Component.m_237113_("Clan '" + actualClanName + "' does not exist."));
            return 0;
        }

        // Entities without the capability skip this block, but the success feedback below still
        // runs and 1 is returned.
        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            cap.setClanName(actualClanName);
            // Any clan change, even to the same clan, zeroes zenkai stacks, clears the
            // specialization and empties both trait lists before the defaults are added. No trait
            // from the old clan survives.
            cap.setZenkaiStacks(0);
            cap.setZenkaiSpecialization("");
            cap.getTraits().clear();
            cap.getPhysicalTraits().clear();
            if (!actualClanName.isEmpty()) {
                ClanRegistry.getClan(actualClanName).ifPresent(clan -> {
                    List<String> defaultTraits = clan.getDefaultTraits();
                    List<String> defaultPhysicalTraits = clan.getDefaultPhysicalTraits();

                    if (!defaultTraits.isEmpty()) {
                        // Default trait ids are upper-cased before being stored as tags, so a
                        // default "regen" is stored as "REGEN".
                        defaultTraits.forEach(traitId -> cap.getTraits().add(StringTag.m_129297_(traitId.toUpperCase())));
                    }
                    if (!defaultPhysicalTraits.isEmpty()) {
                        defaultPhysicalTraits.forEach(traitId -> cap.getPhysicalTraits().add(StringTag.m_129297_(traitId.toUpperCase())));
                    }
                });
            }
            // Runs after all capability edits and before the sync packets, so it sees the cleared
            // and default values.
            OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
            if (entity instanceof ServerPlayer player) {
                // Players get two separate syncs: the clan name, and zenkai stacks set to 0. The
                // cleared specialization and traits are not sent here. Other living entities only
                // get the clan name synced.
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_clanName", actualClanName), player);
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_zenkaiStacks", 0), player);
                player.m_213846_(Component.m_237113_("Your clan has been updated to: " + (actualClanName.isEmpty() ? "None" : actualClanName)).m_130940_(ChatFormatting.GOLD));
            } else {
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(entity.m_19879_(), "omega_clanName", actualClanName), entity);
            }
        });

        // Shows "None" for the empty name, the same way the player's own message above does.
        source.m_288197_(() -> Component.m_237113_("Set clan of " + entity.m_7755_().getString() + " to " + (actualClanName.isEmpty() ? "None" : actualClanName)).m_130940_(ChatFormatting.GREEN), true);
        return 1;
    }

    private static int setSpecialization(CommandSourceStack source, LivingEntity entity, String spec) {
        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            String currentClanName = cap.getClanName();
            // An entity with no clan gets an error and stays unchanged.
            if (currentClanName.isEmpty()) {
                source.m_81352_(Component.m_237113_(entity.m_7755_().getString() + " is not in a clan."));
                return;
            }
            IClan clan = ClanRegistry.getClan(currentClanName).orElse(null);
            // A clan name that is no longer in ClanRegistry ends here without any message.
            if (clan == null) return;

            String matchedSpec = null;
            // Matching ignores case but keeps the registry's spelling. For example, typed "fire"
            // against the id "Fire" passes "Fire" on to onSpecialize.
            for (String id : clan.getSpecializationIds()) {
                if (id.equalsIgnoreCase(spec)) {
                    matchedSpec = id;
                    break;
                }
            }
            if (matchedSpec == null) {
                source.m_81352_(Component.m_237113_("Invalid specialization for " + currentClanName));
                return;
            }
            // onSpecialize decides whether the change applies and works on cap directly. Mirroring
            // and feedback happen only when it returns true; a false result gives no message at
            // all.
            boolean success = clan.onSpecialize(entity, matchedSpec, cap);
            if (success) {
                OmegaCapabilityEvents.mirrorCapabilityToNbt(entity, cap);
                // This copy is needed because matchedSpec is reassigned in the loop, and the
                // lambda can only capture effectively final locals.
                String finalMatchedSpec = matchedSpec;
                source.m_288197_(() -> Component.m_237113_("Set specialization for " + entity.m_7755_().getString() + " to " + finalMatchedSpec).m_130940_(ChatFormatting.GREEN), true);
            }
        });
        // Returns 1 whenever it runs, whatever happened inside the capability block.
        return 1;
    }
}
