/*
 * Activates Maximum Technique for the sender after four gates: the unlock advancement, an effect
 * that is already running, a running cooldown effect, and enough cursed energy for the configured
 * cost. Any gate that fails stops the request with a short message to the player. Only when all
 * four pass is the cost deducted and synced, the effect applied and a sound played at the player's
 * position. The packet is always reported as handled, whatever the outcome.
 */
package net.valnolio.network.server;

import java.util.function.Supplier;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraftforge.network.NetworkEvent;
import net.valnolio.config.OmegaInnatesConfig;
import net.valnolio.registry.EffectRegistry;

public class C2SMaximumTechniquePacket {

    public C2SMaximumTechniquePacket() {}

    public C2SMaximumTechniquePacket(FriendlyByteBuf buf) {}

    public void encode(FriendlyByteBuf buf) {}

    public boolean handle(Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer serverPlayer = context.getSender();
            if (serverPlayer != null) {
                handleMaximumTechnique(serverPlayer);
            }
        });
        return true;
    }

    private void handleMaximumTechnique(ServerPlayer serverPlayer) {
        // Without the jujutsucraft variables there is no energy pool to charge, so the request is
        // dropped without a message.
        JujutsucraftModVariables.PlayerVariables variables = serverPlayer.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
        if (variables == null) return;

        Advancement adv = serverPlayer.m_20194_().m_129889_().m_136041_(
                new ResourceLocation("omega", "innates/maximum_technique_unlocked"));

        // A null advancement lookup is rejected the same way as an advancement that is not yet
        // finished.
        if (adv == null || !serverPlayer.m_8960_().m_135996_(adv).m_8193_()) {
            serverPlayer.m_5661_(Component.m_237113_("You have not unlocked Maximum Technique."), true);
            return;
        }

        if (serverPlayer.m_21023_(EffectRegistry.MAXIMUM_TECHNIQUE.get())) {
            serverPlayer.m_5661_(Component.m_237113_("Maximum Technique is already active.").m_130940_(ChatFormatting.YELLOW), true);
            return;
        }

        // The cooldown is just another effect; this handler checks for it but does not apply it
        // itself.
        if (serverPlayer.m_21023_(EffectRegistry.MAXIMUM_TECHNIQUE_COOLDOWN.get())) {
            serverPlayer.m_5661_(Component.m_237113_("Maximum Technique is on cooldown."), true);
            return;
        }

        int cost = OmegaInnatesConfig.MAXIMUM_TECHNIQUE_COST.get();
        // Example: with a cost of 50 and 40 energy the request is refused and nothing is spent;
        // with exactly 50 it passes and leaves 0.
        if (variables.PlayerCursePower < cost) {
            serverPlayer.m_5661_(Component.m_237113_("Not enough Cursed Energy."), true);
            return;
        }

        variables.PlayerCursePower -= cost;
        // Syncing right after the deduction lets the client see the reduced energy before the
        // effect starts.
        variables.syncPlayerVariables(serverPlayer);

        // The duration is 100 ticks, about five seconds, at amplifier 0.
        serverPlayer.m_7292_(new MobEffectInstance(EffectRegistry.MAXIMUM_TECHNIQUE.get(), 100, 0, false, true));
        serverPlayer.m_5661_(Component.m_237113_("Maximum Technique primed").m_130940_(ChatFormatting.LIGHT_PURPLE), true);

        serverPlayer.m_9236_().m_5594_(null, serverPlayer.m_20183_(), SoundEvents.f_11867_, SoundSource.PLAYERS, 1.0F, 1.0F);
    }
}
