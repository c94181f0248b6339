/*
 * Moves an Overdrive caster's gear up or down between 0 and 6, but only while the Overdrive effect
 * is active and the caster is sneaking; without the effect it warns, and without sneaking it
 * grinds the gears. The gear lives in the persistent-data integer omega_overdrive_gear. Each
 * change re-applies the Overdrive effect with the gear as its amplifier, so the stored value and
 * the effect stay in step. A successful shift plays sounds and sends a particle packet, and
 * players get action-bar messages throughout.
 */
package net.valnolio.procedures.overdrive;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.OverdriveParticlePacket;
import net.valnolio.registry.EffectRegistry;

public class OverdriveGearShiftProcedure {

    /**
     * Gear 0 is neutral, so there are seven positions.
     */
    private static final int MAX_GEAR = 6;

    /**
     * Handles Shift Up/Down logic.
     * @param caster The entity using the skill.
     * @param shiftUp true if shifting up, false if shifting down.
     */
    public static void execute(LivingEntity caster, boolean shiftUp) {
        // Without the effect nothing changes; a non-player caster returns with no message.
        if (!caster.m_21023_(EffectRegistry.OVERDRIVE_MODE.get())) {
            if (caster instanceof Player p) {
                p.m_5661_(Component.m_237113_("Overdrive is not active.").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        // Sneaking acts as the clutch; shifting without it grinds the gears and leaves the gear as
        // it was.
        if (!caster.m_6144_()) {

            grindGears(caster);
            return;
        }

        // A missing key reads as 0, so a caster that has never shifted starts in neutral.
        int currentGear = caster.getPersistentData().m_128451_("omega_overdrive_gear");
        int newGear = currentGear;

        if (shiftUp) {
            if (currentGear < MAX_GEAR) {
                newGear++;
                playShiftSound(caster, true);
            } else {
                if (caster instanceof Player p) p.m_5661_(Component.m_237113_("Max Gear Reached").m_130940_(ChatFormatting.YELLOW), true);
            }
        } else {

            if (currentGear > 0) {
                newGear--;
                playShiftSound(caster, false);
            } else {
                if (caster instanceof Player p) p.m_5661_(Component.m_237113_("Already in Neutral").m_130940_(ChatFormatting.YELLOW), true);
            }
        }

        // Data is rewritten only on a real change; at either limit only the message is shown.
        if (newGear != currentGear) {

            caster.getPersistentData().m_128405_("omega_overdrive_gear", newGear);
            // The effect is removed first so that a downshift to a lower amplifier takes hold,
            // since adding alone would keep the stronger existing instance. Duration -1 makes it
            // infinite, and the amplifier carries the gear.
            caster.m_21195_(EffectRegistry.OVERDRIVE_MODE.get());
            caster.m_7292_(new MobEffectInstance(EffectRegistry.OVERDRIVE_MODE.get(), -1, newGear, false, false, true));

            if (caster instanceof Player p) {
                String gearLabel = (newGear == 0) ? "Neutral" : "Gear " + newGear;
                p.m_5661_(Component.m_237113_("Shifted to: " + gearLabel).m_130940_(ChatFormatting.GOLD), true);
            }

            // The particle packet is sent only from the server side.
            if (!caster.m_9236_().f_46443_) {
                PacketHandler.sendToTrackingAndSelf(new OverdriveParticlePacket(caster.m_19879_(), shiftUp), caster);
            }
        }
    }

    /**
     * This is the penalty for shifting without the clutch: two sounds, particles only on a server
     * level, 4 damage, and a bold message for players.
     */
    private static void grindGears(LivingEntity caster) {
        caster.m_9236_().m_5594_(null, caster.m_20183_(), SoundEvents.f_12347_, SoundSource.PLAYERS, 1.0F, 0.5F);
        caster.m_9236_().m_5594_(null, caster.m_20183_(), SoundEvents.f_11668_, SoundSource.PLAYERS, 0.5F, 1.8F);
        if(caster.m_9236_() instanceof ServerLevel level) {
            level.m_8767_(ParticleTypes.f_123797_, caster.m_20185_(), caster.m_20186_() + 1.0, caster.m_20189_(), 10, 0.5, 0.5, 0.5, 0.1);
        }
        caster.m_6469_(caster.m_269291_().m_269264_(), 4.0F);

        if(caster instanceof Player p) {
            p.m_5661_(Component.m_237113_("You grind the gears! Hold Sneak (Clutch) to shift!").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
        }
    }

    private static void playShiftSound(LivingEntity caster, boolean up) {

        // Upshifts use pitch 1.5 and downshifts 0.8, for both sounds.
        float pitch = up ? 1.5F : 0.8F;
        caster.m_9236_().m_5594_(null, caster.m_20183_(), SoundEvents.f_12312_, SoundSource.PLAYERS, 0.8F, pitch);
        caster.m_9236_().m_5594_(null, caster.m_20183_(), SoundEvents.f_11677_, SoundSource.PLAYERS, 0.5F, pitch);
    }
}
