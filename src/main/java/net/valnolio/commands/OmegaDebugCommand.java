/*
 * Adds the omega debug admin commands, all behind one requires check at level 2. reset_inverse,
 * check_zenkai and respawn accept an optional player target, while inspect requires a single
 * entity of any kind. Each subcommand runs one helper that reads or clears values in the target's
 * persistent data or OmegaPlayerDataProvider capability and reports back through the source.
 * reset_inverse also sends a SyncOmegaNbtPacket so tracking clients see the cleared value. The
 * same omega literal is registered by the clan and ofa commands; Brigadier merges them so each
 * adds its own child.
 */
package net.valnolio.commands;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameType;
import net.valnolio.api.OmegaPermissionsAPI;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;

public class OmegaDebugCommand {

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(
                Commands.m_82127_("omega")

                        .then(Commands.m_82127_("debug")
                                .requires(source -> source.m_6761_(2)) // Level 2 Admin Permission

                                // INVERSE RESET COMMAND
                                .then(Commands.m_82127_("reset_inverse")
                                        .executes(context -> resetInverse(context.getSource(), context.getSource().m_81375_()))
                                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                                .executes(context -> resetInverse(context.getSource(), EntityArgument.m_91474_(context, "target")))
                                        )
                                )

                                // CHECK ZENKAI STATUS
                                .then(Commands.m_82127_("check_zenkai")
                                        .executes(context -> checkZenkai(context.getSource(), context.getSource().m_81375_()))
                                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                                .executes(context -> checkZenkai(context.getSource(), EntityArgument.m_91474_(context, "target")))
                                        )
                                )

                                // ENTITY INSPECTOR
                                .then(Commands.m_82127_("inspect")
                                        .then(Commands.m_82129_("target", EntityArgument.m_91449_())
                                                .executes(context -> inspectEntity(context.getSource(), EntityArgument.m_91452_(context, "target")))
                                        )
                                )

                                .then(Commands.m_82127_("respawn")
                                        .executes(context -> forceRespawn(context.getSource(), context.getSource().m_81375_()))
                                        .then(Commands.m_82129_("target", EntityArgument.m_91466_())
                                                .executes(context -> forceRespawn(context.getSource(), EntityArgument.m_91474_(context, "target")))
                                        )
                                )
                        )
        );
    }

    private static int forceRespawn(CommandSourceStack source, ServerPlayer target) {

        // Clears four persistent-data entries by key before the player is revived and moved, so
        // none of those states carries over into the respawn.
        target.getPersistentData().m_128473_("omega_in_mindscape_duel");
        target.getPersistentData().m_128473_("IsSealedInSingularity");
        target.getPersistentData().m_128473_("omega_temp_control_timer");
        target.getPersistentData().m_128473_("omega_return_timer");

        target.revive();
        target.m_21153_(target.m_21233_());
        target.m_21219_();
        target.m_20095_();
        target.f_19789_ = 0.0F;
        target.f_19864_ = true;

        // A player left in spectator mode is put back into survival. Any other game mode is kept
        // as it is.
        if (target.f_8941_.m_9290_() == GameType.SPECTATOR) {
            target.m_143403_(GameType.SURVIVAL);
        }

        // The destination is always the spawn position of the level held in overworld, whatever
        // dimension the player was in.
        ServerLevel overworld = target.f_8924_.m_129783_();
        BlockPos spawnPos = overworld.m_220360_();

        // The first and third coordinates get 0.5 added so the player stands in the middle of the
        // block. For example, a spawn block at 10, 64, -3 lands the player at 10.5, 64, -2.5. Both
        // rotation values are set to 0.
        target.m_8999_(overworld,
                spawnPos.m_123341_() + 0.5,
                spawnPos.m_123342_(),
                spawnPos.m_123343_() + 0.5,
                0.0F, 0.0F);

        source.m_288197_(() -> Component.m_237113_("Forced respawn and state reset for " + target.m_7755_().getString())
                .m_130940_(ChatFormatting.GREEN), true);

        // The target gets its own message, separate from the feedback to the source.
        target.m_5661_(Component.m_237113_("Your soul has been forcefully realigned by an administrator.")
                .m_130940_(ChatFormatting.AQUA), false);

        return 1;
    }

    private static int resetInverse(CommandSourceStack source, ServerPlayer target) {
        target.getPersistentData().m_128473_("omega:inverse_stored_damage");
        target.getPersistentData().m_128473_("omega:inverse_toggled");

        // Only the stored damage is synced, as 0.0f. The toggle key is removed on the server, but
        // no packet is sent for it.
        PacketHandler.sendToTrackingAndSelf(
                new SyncOmegaNbtPacket(target.m_19879_(), "omega:inverse_stored_damage", 0.0f),
                target
        );

        source.m_288197_(() -> Component.m_237113_("Reset Inverse data for " + target.m_7755_().getString())
                .m_130940_(ChatFormatting.YELLOW), true);

        return 1;
    }

    private static int checkZenkai(CommandSourceStack source, ServerPlayer target) {
        // A player without the capability gets no output, yet the command still returns 1.
        target.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            int stacks = cap.getZenkaiStacks();
            String clan = cap.getClanName();
            String spec = cap.getZenkaiSpecialization();
            // An empty specialization is shown as "None". The clan name is printed as stored, so a
            // player with no clan shows an empty Clan field.
            if (spec.isEmpty()) {
                spec = "None";
            }
            // This copy is needed because spec may be reassigned above, and the lambda needs an
            // effectively final local.
            String finalSpec = spec;
            source.m_288197_(() -> Component.m_237113_("Player: " + target.m_7755_().getString() + " | Clan: " + clan + " | Zenkai Stacks: " + stacks + " | Spec: " + finalSpec)
                    .m_130940_(ChatFormatting.AQUA), false);
        });
        return 1;
    }

    private static int inspectEntity(CommandSourceStack source, Entity target) {
        CompoundTag data = target.getPersistentData();

        // Every value is read once here, before any feedback line is built.
        boolean canRCT = OmegaPermissionsAPI.canUseRCT(target);
        boolean canOutput = OmegaPermissionsAPI.canOutputRCT(target);
        double damageNbt = data.m_128459_("Damage");
        boolean attackFlag = data.m_128471_("attack");
        double cnt6 = data.m_128459_("cnt6"); // Bonus loops state

        source.m_288197_(() -> Component.m_237113_("=== Omega Debug: " + target.m_7755_().getString() + " ===")
                .m_130940_(ChatFormatting.GOLD), false);

        source.m_288197_(() -> Component.m_237113_("Omega Tags:"), false);

        source.m_288197_(() -> Component.m_237113_(" - Can RCT: " + canRCT)
                .m_130940_(canRCT ? ChatFormatting.GREEN : ChatFormatting.RED), false);

        source.m_288197_(() -> Component.m_237113_(" - Can Output RCT: " + canOutput)
                .m_130940_(canOutput ? ChatFormatting.GREEN : ChatFormatting.RED), false);

        source.m_288197_(() -> Component.m_237113_("JJK Internal Data:"), false);

        // The colour compares the raw value while the text is rounded to two places. So 8.996
        // shows as "9.00" but is coloured red, since it is below 9.0.
        source.m_288197_(() -> Component.m_237113_(" - 'Damage' NBT: " + String.format("%.2f", damageNbt) + " (Needs >= 9.0 for BF)")
                .m_130940_(damageNbt >= 9.0 ? ChatFormatting.GREEN : ChatFormatting.RED), false);

        source.m_288197_(() -> Component.m_237113_(" - 'attack' Flag: " + attackFlag)
                .m_130940_(attackFlag ? ChatFormatting.GREEN : ChatFormatting.RED), false);

        source.m_288197_(() -> Component.m_237113_(" - 'cnt6' (Bonus Loops): " + cnt6)
                .m_130940_(ChatFormatting.AQUA), false);

        return 1;
    }
}
