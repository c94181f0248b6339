/*
 * Runs an Inverse technique for players whose technique value is 2202. While it is toggled on,
 * server-side hits above a configured threshold are reduced by spending CE, and the absorbed
 * amount is added to stored damage and strain; hits at or under the threshold are amplified
 * instead. Strain, stored damage and the toggle live in the Omega capability, which the hurt
 * handler, the per-tick handler and breakTechnique all share. The tick handler decays strain,
 * mirrors the toggle into persistent data, writes the two HUD overlay lines and draws an aura.
 * When strain fills, CE runs short or no free strain is left, breakTechnique turns the technique
 * off, hits back with part of the stored damage and starts a cooldown.
 */
package net.valnolio.event.technique;

import java.awt.Color;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.DustColorTransitionOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.Mth;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.registry.OmegaParticleRegistry;

import org.joml.Vector3f;

import team.lodestar.lodestone.systems.easing.Easing;
import team.lodestar.lodestone.systems.particle.builder.WorldParticleBuilder;
import team.lodestar.lodestone.systems.particle.data.GenericParticleData;
import team.lodestar.lodestone.systems.particle.data.color.ColorParticleData;
import team.lodestar.lodestone.systems.particle.data.spin.SpinParticleData;

@Mod.EventBusSubscriber(modid = "omega")
public class InverseEvents {

    /**
     * Dust that shifts from magenta (1,0,1) to a lighter purple at size 1, built once and reused
     * by every aura burst in onPlayerTick.
     */
    private static final DustColorTransitionOptions AURA_PARTICLE_OPTIONS = new DustColorTransitionOptions(
            new Vector3f(1.0f, 0.0f, 1.0f), new Vector3f(0.878f, 0.251f, 0.878f), 1.0f
    );

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        // Any exception is caught and printed, so an error here is logged rather than thrown to
        // the event bus; the damage keeps whatever amount was set before the error.
        try {
            if (!(event.getEntity() instanceof Player player) || player.m_9236_().f_46443_) {
                return;
            }
            boolean isHardcore = event.getSource().m_276093_(DamageTypes.f_268515_);
            if (isHardcore && !player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(IOmegaPlayerData::isInverseToggled).orElse(false)) {
                return;
            }
            // These four damage types are never reduced or amplified by Inverse, whatever the
            // toggle state.
            if (event.getSource().m_276093_(DamageTypes.f_268671_) || event.getSource().m_276093_(DamageTypes.f_268441_) || event.getSource().m_276093_(DamageTypes.f_268724_) || event.getSource().m_276093_(DamageTypes.f_286979_)) {
                return;
            }

            // Both capabilities must be present; if either is absent, the hit is left unchanged.
            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                if (vars.PlayerCurseTechnique != 2202.0) return;

                if (!cap.isInverseToggled()) {
                    return;
                }

                float originalDamage = event.getAmount();
                ServerLevel level = (ServerLevel) player.m_9236_();
                double px = player.m_20185_(), py = player.m_20227_(0.5), pz = player.m_20189_();
                float threshold = OmegaConfigs.Inverse.DAMAGE_THRESHOLD.get().floatValue();

                // Damage above the threshold takes the mitigation branch; damage equal to or under
                // it is amplified instead.
                if (originalDamage > threshold) {
                    float maxStrain = OmegaConfigs.Inverse.MAX_STRAIN.get().floatValue();
                    float currentStrain = cap.getInverseStrain();
                    // This is how much strain is still free. Mitigation on this hit is capped so
                    // the strain it adds fits in it, so strain cannot go past MAX_STRAIN through
                    // one hit.
                    float currentMitigationLimit = maxStrain - currentStrain;

                    // With no free strain left, the technique breaks at once and this hit lands in
                    // full.
                    if (currentMitigationLimit <= 0) {
                        breakTechnique(player, cap);
                        return;
                    }

                    float divisor = OmegaConfigs.Inverse.HIGH_DAMAGE_DIVISOR.get().floatValue();
                    // Example: 20 damage with a divisor of 4 reduces to 5, so 15 can be mitigated.
                    // With MAX_STRAIN 100, strain at 90 and 1 strain per mitigated point, only 10 is
                    // actually mitigated and the hit lands for 10.
                    float potentialReducedDamage = originalDamage / divisor;
                    float potentialMitigation = originalDamage - potentialReducedDamage;
                    // Mitigation is the smaller of what the divisor would remove and the points
                    // the free strain can pay for; if STRAIN_PER_MITIGATED_DAMAGE is 0, the float
                    // division gives infinity, so only the divisor limits it.
                    float actualMitigation = Math.min(potentialMitigation, currentMitigationLimit / OmegaConfigs.Inverse.STRAIN_PER_MITIGATED_DAMAGE.get().floatValue());
                    float ceCost = actualMitigation * OmegaConfigs.Inverse.CE_COST_PER_MITIGATED_POINT.get().floatValue();

                    // CE must cover the whole cost. With too little, nothing is spent, the
                    // technique breaks and the hit lands unreduced; an exactly equal amount
                    // passes.
                    if (vars.PlayerCursePower < ceCost) {
                        player.m_5661_(Component.m_237113_("Inverse broke: Not enough CE").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
                        breakTechnique(player, cap);
                        return;
                    }

                    vars.PlayerCursePower -= ceCost;
                    float finalDamage = originalDamage - actualMitigation;
                    event.setAmount(finalDamage);
                    float strainToAdd = actualMitigation * OmegaConfigs.Inverse.STRAIN_PER_MITIGATED_DAMAGE.get().floatValue();
                    float newStrain = currentStrain + strainToAdd;
                    cap.setInverseStrain(newStrain);

                    float currentStored = cap.getInverseStoredDamage();
                    float maxStored = OmegaConfigs.Inverse.MAX_STORED_DAMAGE.get().floatValue();
                    // Stored damage is capped at MAX_STORED_DAMAGE, and actualDamageStored is only
                    // the part that fit. Example: stored 95, max 100 and mitigation 10 store 5.
                    // Once storage is full it is 0, even though the hit was still mitigated and
                    // strain still rose.
                    float newTotalStored = Math.min(currentStored + actualMitigation, maxStored);
                    float actualDamageStored = newTotalStored - currentStored;

                    cap.setInverseStoredDamage(newTotalStored);

                    if (actualDamageStored > 0) {
                        player.m_5661_(Component.m_237113_(String.format("Inversed: %.1f absorbed.", actualMitigation)).m_130940_(ChatFormatting.LIGHT_PURPLE), true);
                        level.m_6263_(null, px, py, pz, SoundEvents.f_144243_, SoundSource.PLAYERS, 1.0F, 1.2F);
                        spawnPixelGlitch(level, player, 8);
                    } else {
                        player.m_5661_(Component.m_237113_("Inverse Storage Full").m_130940_(ChatFormatting.YELLOW), true);
                    }

                    // Stored damage is saved before this check, so the backlash from
                    // breakTechnique includes what this hit added.
                    if (newStrain >= maxStrain) {
                        player.m_5661_(Component.m_237113_("Inverse Overloaded").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD), true);
                        breakTechnique(player, cap);
                    }

                } else {
                    // Example: threshold 10, multiplier 2 and 8 damage give 16, which is capped at
                    // 15, that is 1.5 times the threshold.
                    float multiplier = OmegaConfigs.Inverse.LOW_DAMAGE_MULTIPLIER.get().floatValue();
                    float amplifiedDamage = originalDamage * multiplier;
                    if (amplifiedDamage > threshold * 1.5f) {
                        amplifiedDamage = threshold * 1.5f;
                    }
                    event.setAmount(amplifiedDamage);
                    level.m_6263_(null, px, py, pz, SoundEvents.f_11668_, SoundSource.PLAYERS, 0.8F, 0.5F);
                    level.m_8767_(ParticleTypes.f_123798_, px, py, pz, 15, 0.4, 0.5, 0.4, 0.1);
                    player.m_5661_(Component.m_237113_("Inverse amplified the blow").m_130940_(ChatFormatting.RED), true);
                }
                // CE may have been spent above, so the variables are synced after either branch;
                // the early break paths return before reaching this line.
                vars.syncPlayerVariables(player);
            }));
        } catch (Exception e) {
            System.err.println("ValnolioOmegaMod Error (InverseEvents): " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Spawns count pixel particles at the player's mid-height. Each starts at 0.10 scale plus a
     * random extra and shrinks to 0, fades from full alpha and shifts from magenta (255,0,255) to
     * cyan (0,255,255) with bounce easing. It is called with 8 when a hit's damage is stored.
     */
    private static void spawnPixelGlitch(ServerLevel level, Player player, int count) {
        RandomSource random = player.m_217043_();
        for (int i = 0; i < count; i++) {
            WorldParticleBuilder
                    .create(OmegaParticleRegistry.PIXEL_PARTICLE.get())
                    .setScaleData(GenericParticleData.create(0.10f + random.m_188501_() * 0.15f, 0f).build())
                    .setTransparencyData(GenericParticleData.create(1f, 0f).build())
                    .setColorData(ColorParticleData.create(new Color(255, 0, 255), new Color(0, 255, 255)).setCoefficient(1.5f).setEasing(Easing.BOUNCE_IN_OUT).build())
                    .setSpinData(SpinParticleData.create(0.2f, 0.5f).build())
                    .setLifetime(20 + random.m_188503_(15))
                    .setRandomOffset(0.6)
                    .setRandomMotion(0.1)
                    .setGravityStrength(0)
                    .disableNoClip()
                    .spawn(level, player.m_20185_(), player.m_20186_() + player.m_20206_() / 2f, player.m_20189_());
        }
    }

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Work is done outside the END phase only, and only when m_5776_() is false.
        if (event.phase != TickEvent.Phase.END && !event.player.m_9236_().m_5776_()) {
            Player player = event.player;
            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap ->
                    player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                        if (vars.PlayerCurseTechnique != 2202.0) {
                            // Only an overlay starting with "Damage:", the prefix this handler
                            // writes, is cleared, so other text in OVERLAY1 is left alone and no
                            // sync is sent for it.
                            if (vars.OVERLAY1.startsWith("Damage:")) {
                                vars.OVERLAY1 = "";
                                vars.OVERLAY2 = "";
                                vars.syncPlayerVariables(player);
                            }
                            return;
                        }

                        if (cap.getInverseStrain() > 0) {
                            // The config value is per second and is spread over 20 ticks: 10 per
                            // second removes 0.5 each tick.
                            float decayPerTick = OmegaConfigs.Inverse.STRAIN_DECAY_PER_SECOND.get().floatValue() / 20.0f;
                            cap.setInverseStrain(cap.getInverseStrain() - decayPerTick);
                        }

                        // The toggle is copied into persistent data only when it differs, which
                        // keeps the persistent key in step with the capability.
                        if (player.getPersistentData().m_128471_("omega:inverse_toggled") != cap.isInverseToggled()) {
                            player.getPersistentData().m_128379_("omega:inverse_toggled", cap.isInverseToggled());
                        }

                        float storedDamage = cap.getInverseStoredDamage();
                        float maxStoredDamage = OmegaConfigs.Inverse.MAX_STORED_DAMAGE.get().floatValue();
                        float currentStrain = cap.getInverseStrain();
                        float maxStrain = OmegaConfigs.Inverse.MAX_STRAIN.get().floatValue();

                        // The HUD lines are written only while the player has the CURSED_TECHNIQUE
                        // effect; without it, they keep whatever they held. Once both values reach
                        // 0, the Inverse lines are cleared.
                        if (storedDamage > 0 || currentStrain > 0) {
                            if (player.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get())) {
                                vars.OVERLAY1 = "Damage: " + String.format("%.1f / %.1f", storedDamage, maxStoredDamage);
                                vars.OVERLAY2 = "Strain: " + String.format("%.1f / %.1f", currentStrain, maxStrain);
                            }
                        } else if (vars.OVERLAY1.startsWith("Damage:")) {
                            vars.OVERLAY1 = "";
                            vars.OVERLAY2 = "";
                        }

                        if (cap.isInverseToggled() && (storedDamage > 0 || currentStrain > 0)) {
                            Level levelTemp = player.m_9236_();
                            if (levelTemp instanceof ServerLevel level) {
                                // Both intensities are fill ratios clamped to 0..1; for example,
                                // 30 stored of 60 gives 0.5.
                                float intensity = Mth.m_14036_(storedDamage / maxStoredDamage, 0.0f, 1.0f);
                                float strainIntensity = Mth.m_14036_(currentStrain / maxStrain, 0.0f, 1.0f);

                                if (player.f_19797_ % 5 == 0) {
                                    if (intensity > 0) {
                                        // Example: intensity 0.6 gives 1 + 2.4 = 3.4, truncated to
                                        // 3 particles; full storage gives 5.
                                        int particleCount = (int) (1 + intensity * 4);
                                        level.m_8767_(AURA_PARTICLE_OPTIONS, player.m_20185_(), player.m_20186_() + player.m_20206_() / 2.0f, player.m_20189_(), particleCount, player.m_20205_() * 0.7f, player.m_20206_() * 0.5f, player.m_20205_() * 0.7f, 0.02);
                                    }
                                    // Sparks appear only above half strain, with chance
                                    // (strainIntensity - 0.4) * 0.6 per burst: 0.06 at 0.5 and
                                    // 0.36 at full strain.
                                    if (strainIntensity > 0.5f && player.m_217043_().m_188501_() < (strainIntensity - 0.4f) * 0.6f) {
                                        level.m_8767_(ParticleTypes.f_175830_, player.m_20185_(), player.m_20186_() + player.m_20206_() / 2.0f, player.m_20189_(), 1, player.m_20205_() * 0.8f, player.m_20206_() * 0.6f, player.m_20205_() * 0.8f, 0.05);
                                    }
                                }

                                // Once every 20 ticks with more than 10% storage, a sound plays at
                                // volume intensity * 0.5 and pitch 1 + intensity, so both rise as
                                // storage fills.
                                if (player.f_19797_ % 20 == 0 && intensity > 0.1f) {
                                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11822_, SoundSource.PLAYERS, intensity * 0.5f, 1.0f + intensity);
                                }
                            }
                        }

                        // Synced every tick for 2202 players, since strain and the overlay text
                        // can change on any tick.
                        vars.syncPlayerVariables(player);
                    })
            );
        }
    }

    /**
     * Does nothing when Inverse is already off, so backlash and cooldown apply once per break.
     * Stored damage is read first because the reset below sets it to 0.
     */
    private static void breakTechnique(Player player, IOmegaPlayerData cap) {
        if (!cap.isInverseToggled()) return;

        float storedDamage = cap.getInverseStoredDamage();
        float backlashPercent = OmegaConfigs.Inverse.BACKLASH_ON_BREAK_PERCENT.get().floatValue();
        float backlashDamage = storedDamage * backlashPercent;

        // The toggle is cleared before the backlash hit, so that hit's own hurt event finds
        // Inverse off and passes through onLivingHurt unchanged.
        cap.setInverseToggled(false);
        cap.setInverseStrain(0);
        cap.setInverseStoredDamage(0);

        // The persistent key and every client tracking the player, the player included, are given
        // 0 for the toggle.
        player.getPersistentData().m_128379_("omega:inverse_toggled", false);
        PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega:inverse_toggled", 0), player);

        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11983_, SoundSource.PLAYERS, 1.0F, 0.8F);
        player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_12557_, SoundSource.PLAYERS, 1.0F, 0.5F);

        if (player.m_9236_() instanceof ServerLevel serverLevel) {
            serverLevel.m_8767_(ParticleTypes.f_123813_, player.m_20185_(), player.m_20227_(0.5), player.m_20189_(), 1, 0, 0, 0, 0);
        }

        // Example: 40 stored with a backlash percent of 0.5 deals 20; nothing is dealt when
        // nothing was stored.
        if (backlashDamage > 0) {
            // Part of the stored damage hits back as generic damage
            player.f_19802_ = 0;
            player.m_6469_(player.m_269291_().m_269425_(), backlashDamage);
        }

        // The cooldown is configured in seconds and converted at 20 ticks each, so 5 seconds gives
        // 100 ticks. A value of 0 skips both the effect and the broken-until record, which holds
        // m_46467_() plus the cooldown ticks.
        int cooldownTicks = OmegaConfigs.Inverse.COOLDOWN_ON_BREAK_SECONDS.get() * 20;
        if (cooldownTicks > 0) {
            player.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), cooldownTicks, 0, false, true, true));
            player.getPersistentData().m_128356_("omega:inverse_broken_until", player.m_9236_().m_46467_() + cooldownTicks);
        }
    }
}
