package net.valnolio.mixin;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.ChargeParticleProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.OmegaVisualsPacket;
import net.valnolio.network.client.ShinkaVisualsPacket;
import net.valnolio.util.GodKiHelper;
import net.valnolio.util.SixEyesUtil;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * remap = false, so the target method is looked up by the name written here, without mapping.
 */
@Mixin(value = ChargeParticleProcedure.class, remap = false)
public class MixinChargeParticle {

    /**
     * Only mode 10 with a God Ki entity is taken over. Every other call falls through and the
     * original procedure runs.
     */
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$spawnParticles(LevelAccessor world, Entity entity, double mode, CallbackInfo ci) {
        // Packets are only sent from the server. A null entity or a non-server level leaves the
        // original behaviour untouched.
        if (entity == null || !(world instanceof ServerLevel serverLevel)) return;

        // Spectators keep the default behavior
        if (entity instanceof Player player && player.m_5833_())
            return;

        // Target God Ki Aura
        if (mode == 10 && entity instanceof LivingEntity living && GodKiHelper.hasGodKi(living)) {
            // Stays null for an entity with neither the Sukuna effect nor the capability. Nothing
            // is sent then, yet the call is still cancelled below.
            Object packet = null;

            // --- 1. DETERMINE PACKET TYPE ---

            // Case A: Sukuna Effect Override (Highest Priority)
            if (living.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get())) {
                // Checked before the capability, so the Sukuna aura wins whatever the clan.
                packet = new ShinkaVisualsPacket(entity.m_19879_(), ShinkaVisualsPacket.Type.AURA_SUKUNA);
            }
            else {
                // Case B: Data-Driven Logic
                IOmegaPlayerData cap = living.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).orElse(null);
                if (cap != null) {

                    // Sub-Case 1: Shinka Clan (Zenkai Stacks)
                    if ("Shinka".equalsIgnoreCase(cap.getClanName())) {
                        int stacks = cap.getZenkaiStacks();
                        ShinkaVisualsPacket.Type type = ShinkaVisualsPacket.Type.AURA; // Low

                        // Stacks 0–4 give AURA, 5–9 give AURA_MID, 10 and up give AURA_MAX. For
                        // example, 7 stacks gives AURA_MID, and negative counts stay AURA.
                        if (stacks >= 10) type = ShinkaVisualsPacket.Type.AURA_MAX;
                        else if (stacks >= 5) type = ShinkaVisualsPacket.Type.AURA_MID;

                        packet = new ShinkaVisualsPacket(entity.m_19879_(), type);
                    }
                    // Sub-Case 2: Standard Omega / Six Eyes (Cursed Energy Logic)
                    else {
                        OmegaVisualsPacket.VisualType visualType = SixEyesUtil.getVisualTypeForEntity(entity);
                        packet = new OmegaVisualsPacket(entity.m_19879_(), visualType);
                    }
                }
            }

            // --- 2. SEND PACKET ---
            if (packet != null) {
                // Iterate over all players in the dimension to manually find trackers
                for (Player playerTarget : serverLevel.m_6907_()) {

                    // Check if this player is close enough to see the particles (64 blocks / 4096 sq dist)
                    if (playerTarget.m_20280_(entity) < 4096.0) {

                        // Only send to the caster OR players who also have God Ki.
                        if (playerTarget == entity || GodKiHelper.hasGodKi(playerTarget)) {

                            // Only ServerPlayer instances can be addressed. Any other Player in
                            // the level list is skipped.
                            if (playerTarget instanceof ServerPlayer serverPlayer) {
                                PacketHandler.sendToPlayer(packet, serverPlayer);
                            }
                        }
                    }
                }
            }

            // Always cancel the original logic to prevent double visuals
            ci.cancel();
            return;
        }

    }
}
