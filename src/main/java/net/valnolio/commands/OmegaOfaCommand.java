/*
 * Adds the omega ofa setchain command, which writes a non-negative count into the target player's
 * OmegaPlayerDataProvider capability as the OFA user chain count. The write happens only when the
 * player's JujutsucraftModVariables curse technique value equals 2270.0; otherwise the source gets
 * an error.
 */
package net.valnolio.commands;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.valnolio.capability.OmegaPlayerDataProvider;

public class OmegaOfaCommand {
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("omega")
                .then(Commands.m_82127_("ofa")
                        .requires(source -> source.m_6761_(2))
                        .then(Commands.m_82127_("setchain")
                                .then(Commands.m_82129_("player", EntityArgument.m_91466_())
                                        .then(Commands.m_82129_("count", IntegerArgumentType.integer(0))
                                                .executes(context -> {
                                                    ServerPlayer player = EntityArgument.m_91474_(context, "player");
                                                    int count = IntegerArgumentType.getInteger(context, "count");
                                                    return setOFAChainCount(context.getSource(), player, count);
                                                })
                                        )
                                )
                        )
                )
        );
    }

    private static int setOFAChainCount(CommandSourceStack source, ServerPlayer player, int count) {
        // If either capability is missing, nothing is written and no message is sent.
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
            // An exact double comparison: any other value, e.g. 2270.5, gets the error and leaves
            // the chain count untouched.
            if (vars.PlayerCurseTechnique != 2270.0) {
                source.m_81352_(Component.m_237113_(player.m_7755_().getString() + " does not have One For All."));
                return;
            }

            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                cap.setOfaUserChainCount(count);

                source.m_288197_(() -> Component.m_237113_("Set " + player.m_7755_().getString() + "'s OFA chain count to " + count)
                        .m_130940_(ChatFormatting.GREEN), true);
            });
        });
        // Returns 1 whichever branch ran, including the error branch.
        return 1;
    }
}
