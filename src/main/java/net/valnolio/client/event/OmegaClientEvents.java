/*
 * Runs the mod's per-tick client visuals and input. onPlayerTick spawns Lodestone particles around
 * a player according to the effects they carry: a purple wisp for the clan-anatomy cooldown, a
 * gear-scaled aura plus flames for OVERDRIVE_MODE, and a fixed full-strength aura plus sparks for
 * OVERDRIVE_REDLINE. onClientTick reads presses from Keybinds and turns them into server packets
 * or radial screens. It also runs a hold-to-charge for the veil key, whose progress lives in two
 * static fields that carry over between ticks.
 */
package net.valnolio.client.event;

import java.awt.Color;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.client.Keybinds;
import net.valnolio.client.event.handler.AuraEffectHandler;
import net.valnolio.client.screen.AllForOneRadialScreen;
import net.valnolio.client.screen.BindingVowRadialScreen;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.server.C2SAfoFastSkillPacket;
import net.valnolio.network.server.C2SGiveAfoTechniquePacket;
import net.valnolio.network.server.C2SMaximumTechniquePacket;
import net.valnolio.network.server.C2SOpenVeilMenuPacket;
import net.valnolio.network.server.C2SToggleVeilPacket;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.registry.OmegaParticleRegistry;
import net.valnolio.util.ColorUtil;

import team.lodestar.lodestone.registry.common.particle.LodestoneParticleRegistry;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;

@Mod.EventBusSubscriber(modid = "omega", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class OmegaClientEvents {
    /**
     * Number of ticks the veil key has been held without sneaking, from 0 to 60. It is reset to 0
     * whenever the key is up.
     */
    private static double veilCharge = 0;
    /**
     * Set once the veil action has fired for the current hold, so holding longer does not send it
     * again. It is cleared only on release.
     */
    private static boolean veilExecuted = false;

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Only the END phase passes, and only when f_46443_ on the player's level is set. The
        // effect checks below then run once per such player per tick.
        if (event.phase != TickEvent.Phase.END) return;
        if (!event.player.m_9236_().f_46443_) return;

        Player player = event.player;

        if (Minecraft.m_91087_().m_91104_()) return;

        if (player.m_21023_(EffectRegistry.COOLDOWN_CLAN_ANATOMY.get())) {
            Color colorAmbient = new Color(140, 0, 255);
            Color colorFade  = new Color(30, 0, 60);

            // The random check against 0.25 thins spawning, so the cooldown wisp appears on some
            // ticks rather than on every tick.
            if (player.m_217043_().m_188501_() < 0.25f) {

                WorldParticleBuilder.create(LodestoneParticleRegistry.WISP_PARTICLE)
                        .setTransparencyData(GenericParticleData.create(0.4f, 0f).build())
                        .setScaleData(GenericParticleData.create(0.2f, 0.6f).build())
                        .setColorData(ColorParticleData.create(colorAmbient, colorFade).build())
                        .setLifetime(40 + player.m_217043_().m_188503_(20))
                        .setRandomOffset(0.4, 0.8, 0.4)
                        .setMotion(0, 0.03, 0)
                        .spawn(player.m_9236_(), player.m_20185_(), player.m_20186_() + player.m_20206_() * 0.4, player.m_20189_());
            }
        }

        // OVERDRIVE - Stages 1 to 6
        if (player.m_21023_(EffectRegistry.OVERDRIVE_MODE.get())) {
            MobEffectInstance effect = player.m_21124_(EffectRegistry.OVERDRIVE_MODE.get());

            if (effect != null) {
                int gear = effect.m_19564_(); // Stage: 0 -> 6

                // Gear 0 spawns nothing. For gear 3, intensity is 0.5, so the primary colour sits
                // halfway from (255,100,0) to pure red and the aura strength is 0.4. The gear > 4
                // flag is true only for gears 5 and above. Math.min caps the strength at 1.0,
                // which is reached only from gear 8 up.
                if (gear > 0) {
                    // The gear is normalized to a curve up to 1.0 at stage 6.
                    float intensity = (float) gear / 6.0f;

                    // Colors (interpolated from lighter red-orange to a deep intense red)
                    Color primary = ColorUtil.interpolateColor(new Color(255, 100, 0), new Color(255, 0, 0), intensity);
                    Color secondary = ColorUtil.interpolateColor(new Color(200, 50, 0), new Color(180, 0, 0), intensity);
                    Color sparkle = ColorUtil.interpolateColor(Color.YELLOW, Color.WHITE, intensity);

                    // Aura Particles (AuraEffectHandler handles it, we scale the intensity)
                    AuraEffectHandler.AuraProfile profile = new AuraEffectHandler.AuraProfile(
                            primary,
                            secondary,
                            sparkle,
                            gear > 4,
                            Math.min(1.0f, intensity * 0.8f) // Scales with gear
                    );
                    AuraEffectHandler.spawnAuraParticles(player, profile);

                    // Flame Particles at higher stages
                    if (gear >= 3 && player.m_217043_().m_188501_() < 0.2f) {
                        WorldParticleBuilder.create(OmegaParticleRegistry.FLAME_PARTICLE.get())
                                .setTransparencyData(GenericParticleData.create(0.6f, 0f).build())
                                .setScaleData(GenericParticleData.create(0.2f + (intensity * 0.2f), 0f).build()) // Grows depending on the gear
                                .setColorData(ColorParticleData.create(primary, secondary).build())
                                .setLifetime(15 + player.m_217043_().m_188503_(10))
                                .setRandomOffset(0.2, 0.1, 0.2)
                                .setMotion(0, 0.05 + player.m_217043_().m_188501_() * 0.05, 0) // Rising
                                .spawn(player.m_9236_(), player.m_20185_(), player.m_20186_(), player.m_20189_());
                    }
                }
            }
        }

        // OVERDRIVE REDLINE
        if (player.m_21023_(EffectRegistry.OVERDRIVE_REDLINE.get())) {
            // Hyper-intense Aura (Pure white / hot red)
            AuraEffectHandler.AuraProfile profile = new AuraEffectHandler.AuraProfile(
                    new Color(255, 20, 0),
                    new Color(255, 120, 0),
                    Color.WHITE,
                    true,
                    1.0f
            );
            // Redline is checked separately from OVERDRIVE_MODE, so a player who has both effects
            // gets two aura passes in the same tick.
            AuraEffectHandler.spawnAuraParticles(player, profile);

            // Intense white sparks that ignore walls
            if (player.m_217043_().m_188501_() < 0.4f) {
                // The two sideways terms subtract 0.5 before scaling, so they spread to both sides
                // of the position. The vertical term stays non-negative.
                Vec3 start = player.m_20182_()
                        .m_82520_((player.m_217043_().m_188500_() - 0.5) * player.m_20205_() * 1.8, player.m_217043_().m_188500_() * player.m_20206_(), (player.m_217043_().m_188500_() - 0.5) * player.m_20205_() * 1.8);

                WorldParticleBuilder.create(LodestoneParticleRegistry.SPARK_PARTICLE)
                        .setTransparencyData(GenericParticleData.create(0.9f, 0f).build())
                        .setScaleData(GenericParticleData.create(0.2f, 0f).build())
                        .setColorData(ColorParticleData.create(Color.WHITE, new Color(255, 150, 100)).build())
                        .setLifetime(8 + player.m_217043_().m_188503_(6))
                        .setRandomMotion(0.3)
                        .enableNoClip()
                        .spawn(player.m_9236_(), start.f_82479_, start.f_82480_, start.f_82481_);
            }
        }
    }

    /**
     * Runs at END once per client tick. Each while loop keeps calling m_90859_ until it returns
     * false, and every true result sends one packet or opens one screen.
     */
    @SubscribeEvent
    public static void onClientTick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;

        Minecraft mc = Minecraft.m_91087_();

        while (Keybinds.MAXIMUM_TECHNIQUE_KEY.m_90859_()) {
            PacketHandler.sendToServer(new C2SMaximumTechniquePacket());
        }

        while (Keybinds.OPEN_AFO_MENU_KEY.m_90859_()) {
            // A press that comes with no local player is still consumed, but nothing happens.
            if (mc.f_91074_ != null) {
                mc.f_91074_.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(playerData -> {
                    IOmegaPlayerData cap = (IOmegaPlayerData) playerData;

                    mc.f_91074_.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {

                        // The menu opens if any one of three checks holds: the technique variable
                        // equals 2219, an original technique id is recorded (non-zero), or the
                        // stored technique list is not empty. If none holds, the press is dropped
                        // without feedback.
                        boolean hasAFO = vars.PlayerCurseTechnique == 2219;
                        boolean isSwapped = cap.getAllForOneOriginalTechniqueId() != 0;
                        boolean hasStored = !cap.getAllForOneTechniques().isEmpty();

                        if (hasAFO || isSwapped || hasStored) {
                            mc.m_91152_(new AllForOneRadialScreen());
                        }
                    });
                });
            }
        }

        while (Keybinds.GIVE_AFO_TECHNIQUE_KEY.m_90859_()) {
            PacketHandler.sendToServer(new C2SGiveAfoTechniquePacket());
        }

        while (Keybinds.OPEN_VOW_MENU_KEY.m_90859_()) {
            if (mc.f_91074_ != null) {
                mc.m_91152_(new BindingVowRadialScreen());
            }
        }

        // The fast-skill keys are read before the player/pause return below, so their presses are
        // consumed and sent in those cases too.
        handleAfoHotkeys();

        // Veil handling needs a player and stops while m_91104_ is true. The charge is not reset
        // here, so it keeps its value through that return.
        if (mc.f_91074_ == null || mc.m_91104_()) return;

        if (Keybinds.VEIL_KEY.m_90857_()) {
            // With m_6144_ true, the key sends one open-menu packet per hold and skips charging.
            if (mc.f_91074_.m_6144_()) {
                if (!veilExecuted) {
                    PacketHandler.sendToServer(new C2SOpenVeilMenuPacket());
                    veilExecuted = true;
                }
            } else {
                if (!veilExecuted) {
                    // Charging adds one step per held tick, up to 60. Once the count is 60, the
                    // next held tick sends the toggle packet instead.
                    if (veilCharge < 60) {
                        veilCharge++;
                        // The sound plays on ticks where f_19797_ is a multiple of 10, no matter
                        // when the hold began.
                        if (mc.f_91074_.f_19797_ % 10 == 0) {
                            mc.f_91074_.m_5496_(SoundEvents.f_12215_.get(), 0.5f, 1.5f);
                        }
                        // The bar shrinks as the charge rises. At charge 1, (60 − 1) / 3 = 19.67
                        // rounds to 20 squares on each side. At 58, 0.67 rounds to 1. At 59, 0.33
                        // rounds to 0.
                        double power = Math.round((60.0 - veilCharge) / 3);
                        StringBuilder builder = new StringBuilder(Component.m_237115_("jujutsu.message.long_press").getString());
                        for (int i = 0; i < (int) power; i++) {
                            // Each pass adds one square to both ends, so the message stays centred
                            // between two equal bars.
                            builder.insert(0, "■").append("■");
                        }
                        mc.f_91074_.m_5661_(Component.m_237113_(builder.toString()).m_130940_(ChatFormatting.YELLOW), true);
                    } else {
                        PacketHandler.sendToServer(new C2SToggleVeilPacket());
                        mc.f_91074_.m_5496_(SoundEvents.f_11887_, 1.0f, 0.8f);
                        veilExecuted = true;
                    }
                }
            }
        } else {
            // Releasing the key before the action fires shows an interruption notice. Either way,
            // both fields reset so the next press starts from zero.
            if (veilCharge > 0 && !veilExecuted) {
                mc.f_91074_.m_5661_(Component.m_237113_("Casting interrupted.").m_130940_(ChatFormatting.RED), true);
            }
            veilCharge = 0;
            veilExecuted = false;
        }
    }

    /**
     * The modifier is read once as a held state, so every fast-skill press handled this tick uses
     * the same assign-or-use flag. Keys 1 to 4 map to slots 0 to 3.
     */
    private static void handleAfoHotkeys() {
        boolean isAssigning = Keybinds.ASSIGN_FAST_SKILL_MODIFIER.m_90857_();

        while (Keybinds.FAST_SKILL_1.m_90859_()) {
            PacketHandler.sendToServer(new C2SAfoFastSkillPacket(0, isAssigning));
        }
        while (Keybinds.FAST_SKILL_2.m_90859_()) {
            PacketHandler.sendToServer(new C2SAfoFastSkillPacket(1, isAssigning));
        }
        while (Keybinds.FAST_SKILL_3.m_90859_()) {
            PacketHandler.sendToServer(new C2SAfoFastSkillPacket(2, isAssigning));
        }
        while (Keybinds.FAST_SKILL_4.m_90859_()) {
            PacketHandler.sendToServer(new C2SAfoFastSkillPacket(3, isAssigning));
        }
    }
}
