/*
 * Advances the player's stored One For All percentage to the next entry of a fixed ladder,
 * wrapping back to 0, and replaces the Full Cowl effect to match. Non-zero steps apply an endless
 * effect whose amplifier follows the ladder position, with sound and particles scaled to it.
 * Reaching 100 also sends a screenshake to nearby clients, while 0 plays a power-down cue. Both
 * branches show an action-bar message and then a short cooldown; players without the capability
 * are left unchanged.
 */
package net.valnolio.procedures.oneforall;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.EffectRegistry;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

/** Full Cowl toggle procedure. Cycles through 0% → 5% → 20% → 45% → 100%. */
public class FullCowlProcedure {

    /**
     * Index 0 must stay 0, because the off branch and the amplifier formula (index minus one) both
     * depend on that position.
     */
    private static final int[] PERCENTAGES = {0, 5, 20, 45, 100};

    public static void execute(ServerLevel world, Player player) {
        player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(data -> {
            IOmegaPlayerData cap = (IOmegaPlayerData) data;

            int currentPercentage = cap.getOfaPercentage();

            // A stored value not found in the table falls back to index 0, so the next press lands
            // on 5%.
            int currentIndex = 0;
            for (int i = 0; i < PERCENTAGES.length; i++) {
                if (PERCENTAGES[i] == currentPercentage) {
                    currentIndex = i;
                    break;
                }
            }

            // The modulo wraps the last entry back to the first, for example index 4 (100%)
            // becomes index 0 (off).
            int nextIndex = (currentIndex + 1) % PERCENTAGES.length;
            int nextPercentage = PERCENTAGES[nextIndex];

            cap.setOfaPercentage(nextPercentage);

            // Clear old effect first
            player.m_21195_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get());

            if (nextPercentage > 0) {
                int amplifier = nextIndex - 1; // 5% -> 0, 20% -> 1, 45% -> 2, 100% -> 3
                // A duration of -1 makes the effect last until it is removed, so only this toggle
                // or another removal ends it.
                player.m_7292_(new MobEffectInstance(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get(), -1, amplifier, false, false, true));

                // Scale sound and particles slightly with amplifier
                float powerRatio = (float) nextIndex / (PERCENTAGES.length - 1);
                // powerRatio is the index over 4, so 20% (index 2) gives 0.5, a volume of 0.4 and
                // a pitch of 1.75.
                world.m_5594_(null, player.m_20183_(), SoundEvents.f_12090_, SoundSource.PLAYERS, 0.2f + (0.4f * powerRatio), 1.5f + 0.5f * powerRatio);
                world.m_5594_(null, player.m_20183_(), SoundEvents.f_11736_, SoundSource.PLAYERS, 0.5f, 1.5f + 0.5f * powerRatio);
                
                // The particle count grows by 15 per step, reaching 60 at 100%.
                world.m_8767_(ParticleTypes.f_175830_, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 15 * nextIndex, 0.5, 1.0, 0.5, 0.2);

                if (nextPercentage == 100) {
                    world.m_8767_(ParticleTypes.f_123747_, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 1, 0, 0, 0, 0);
                    
                    // Lodestone screenshake for 100%
                    PositionedScreenshakePacket packet = new PositionedScreenshakePacket(15, player.m_20182_(), 5f, 20f, Easing.SINE_OUT);
                    packet.setIntensity(0.8f, 0.0f);
                    // The packet reaches only players within 32 blocks of the caster in the same
                    // dimension.
                    LodestonePacketRegistry.LODESTONE_CHANNEL.send(
                            PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                                    player.m_20185_(), player.m_20186_(), player.m_20189_(), 32.0, world.m_46472_())), packet);
                }

                player.m_5661_(Component.m_237113_("Full Cowl: " + nextPercentage + "%").m_130940_(ChatFormatting.GREEN), true);
            } else {
                world.m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 1, 1);
                world.m_5594_(null, player.m_20183_(), SoundEvents.f_12031_, SoundSource.PLAYERS, 0.8f, 0.5f);
                world.m_8767_(ParticleTypes.f_123777_, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 25, 0.3, 0.5, 0.3, 0.05);
                player.m_5661_(Component.m_237113_("Full Cowl: OFF").m_130940_(ChatFormatting.RED), true);
            }

            // Short cooldown
            player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 0, false, false));
        });
    }
}
