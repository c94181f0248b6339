/*
 * Triggers the Redline limit break, for players only. If no ultimate cooldown is active, it spends
 * three quarters of current health, drops Overdrive mode and resets the gear to neutral. It then
 * applies Redline, plays burst particles and sounds, sends a screenshake to nearby clients and
 * finally starts the cooldown. The reset writes the same omega_overdrive_gear key the gear-shift
 * procedure reads, so later shifting starts from neutral.
 */
package net.valnolio.procedures.overdrive;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.PacketDistributor;
import net.valnolio.registry.EffectRegistry;

import org.joml.Vector3f;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

public class OverdriveLimitBreakProcedure {

    // Configuration
    private static final int REDLINE_DURATION_TICKS = 300;   // 15 Seconds Burst
    private static final int COOLDOWN_TICKS = 3600;          // 3 Minute Cooldown

    /**
     * Non-player casters are ignored entirely, so no cost or cooldown applies to them.
     */
    public static void execute(ServerLevel level, LivingEntity caster) {
        if (!(caster instanceof Player player)) return;


        // This is the same effect OverdriveLogicHandler checks to hide the slot while it runs.
        if (player.m_21023_(EffectRegistry.COOLDOWN_ULTIMATE_TECHNIQUE.get())) {
            player.m_5661_(Component.m_237113_("Limit Break is on cooldown.").m_130940_(ChatFormatting.RED), true);
            return;
        }
        // The cost is 75% of current health, kept to at least 1 remaining: 20 health leaves 5, and
        // 1 health stays at 1. Health is set directly rather than dealt as damage.
        float healthCost = player.m_21223_() * 0.75f;
        float finalHealth = player.m_21223_() - healthCost;
        if (finalHealth < 1.0f) finalHealth = 1.0f;
        player.m_21153_(finalHealth);
        // Overdrive mode is removed and the stored gear zeroed together, so the effect and the
        // gear stay consistent.
        player.m_21195_(EffectRegistry.OVERDRIVE_MODE.get());
        player.getPersistentData().m_128405_("omega_overdrive_gear", 0);
        // Redline lasts REDLINE_DURATION_TICKS at amplifier 0, with particles hidden and the icon
        // shown.
        player.m_7292_(new MobEffectInstance(
                EffectRegistry.OVERDRIVE_REDLINE.get(),
                REDLINE_DURATION_TICKS,
                0, false, false, true
        ));

        level.m_8767_(ParticleTypes.f_123812_, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), 5, 0, 0, 0, 0);
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12556_, SoundSource.PLAYERS, 1.0F, 1.2F);
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_215769_, SoundSource.PLAYERS, 0.8F, 1.5F);

        // A 40-tick shake centred on the caster whose intensity eases from 2.5 to 0 with
        // exponential ease-out.
        PositionedScreenshakePacket packet = new PositionedScreenshakePacket(40, caster.m_20182_(), 10f, 30f, Easing.EXPO_OUT);
        packet.setIntensity(2.5f, 0f);

        // Sent to every client within 64 blocks in the caster's dimension, not only the caster.
        LodestonePacketRegistry.LODESTONE_CHANNEL.send(
                PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                        caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                        64, level.m_46472_()
                )),
                packet
        );

        // Red-orange dust of size 2, spread over the caster's width and half its height around its
        // midpoint.
        level.m_8767_(new DustParticleOptions(new Vector3f(1.0f, 0.1f, 0.0f), 2.0f),
                caster.m_20185_(), caster.m_20186_() + caster.m_20206_() * 0.5, caster.m_20189_(),
                200, caster.m_20205_(), caster.m_20206_() * 0.5, caster.m_20205_(), 0.5);

        level.m_8767_(ParticleTypes.f_123744_,
                caster.m_20185_(), caster.m_20186_() + caster.m_20206_() * 0.5, caster.m_20189_(),
                100, caster.m_20205_() * 0.8, caster.m_20206_() * 0.5, caster.m_20205_() * 0.8, 0.2);

        // Spawned at foot level with only 0.1 vertical spread.
        level.m_8767_(ParticleTypes.f_123756_,
                caster.m_20185_(), caster.m_20186_(), caster.m_20189_(),
                30, caster.m_20205_() * 0.5, 0.1, caster.m_20205_() * 0.5, 0.0);
        player.m_5661_(Component.m_237113_("LIMIT BREAK: REDLINE ACTIVE")
                .m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD, ChatFormatting.ITALIC), true);
        // The cooldown is added last with a visible icon and lasts COOLDOWN_TICKS; a cast that
        // returned early above never reaches it.
        player.m_7292_(new MobEffectInstance(
                EffectRegistry.COOLDOWN_ULTIMATE_TECHNIQUE.get(),
                COOLDOWN_TICKS,
                0, false, true, true
        ));
    }
}
