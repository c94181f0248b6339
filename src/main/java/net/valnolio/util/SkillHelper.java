/*
 * Drives held-key skills tick by tick on the server: each call with keyDown true advances the
 * skill's counter, mirrors it to clients, and updates sounds, particles and the two HUD overlay
 * strings. The first call with keyDown false clears that state and fires the skill's callback,
 * scaled by how far the counter got. The charging path maps the counter onto the shared "cnt1" and
 * "cnt6" values and refunds part of maxCost on release. The chanting path runs a charge, a fixed
 * delay, then one chant line per 20 ticks, paying per line. The registration helpers write the
 * selected technique into the player variables capability, optionally gated on an advancement, and
 * hasInfiniteCE decides whether energy is spent, refunded or the gate skipped.
 */
package net.valnolio.util;

import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

import javax.annotation.Nullable;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.advancements.Advancement;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraftforge.network.PacketDistributor;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

/**
 * Static helpers meant to be called once per tick with the key state. Each skill keeps its tick
 * counter in the caster's persistent data under "ValnolioOmegaCharge_" plus keySuffix, so skills
 * with different suffixes never share a counter.
 */
public class SkillHelper {

    /**
     * Advancement ids in the jujutsucraft namespace, meant to be passed as the advancementId of
     * setInfoWithAdvancement.
     */
    public static final ResourceLocation MASTERY_DOMAIN_EXPANSION = new ResourceLocation("jujutsucraft", "mastery_domain_expansion");
    public static final ResourceLocation MASTERY_SIMPLE_DOMAIN = new ResourceLocation("jujutsucraft", "mastery_simple_domain");

    /**
     * True when the player's abilities flag is set, or, for a server-side player, when the game
     * mode is creative or spectator; for a client-side player only the abilities flag counts.
     */
    public static boolean hasInfiniteCE(Player player) {
        if (player.m_150110_().f_35937_) return true;
        if (player instanceof ServerPlayer serverPlayer) {
            return serverPlayer.f_8941_.m_9290_() == GameType.CREATIVE || serverPlayer.f_8941_.m_9290_() == GameType.SPECTATOR;
        }
        return false;
    }

    // --- CHARGING SYSTEM ---

    public static boolean handleChargeableSkill(ServerLevel world, LivingEntity caster, String keySuffix, String name, int maxChargeTicks, double minCost, double maxCost, boolean keyDown, Consumer<Float> action) {
        // Single-callback form: the same action handles both a partial release and a full-charge
        // release, with no per-tick callback.
        return handleChargeableSkill(world, caster, keySuffix, name, maxChargeTicks, minCost, maxCost, keyDown, null, action, action);
    }

    /**
     * Separate tap and full-charge actions, with no per-tick callback.
     */
    public static boolean handleChargeableSkill(ServerLevel world, LivingEntity caster, String keySuffix, String name, int maxChargeTicks, double minCost, double maxCost, boolean keyDown, Consumer<Float> onTapAction, Consumer<Float> onChargeAction) {
        return handleChargeableSkill(world, caster, keySuffix, name, maxChargeTicks, minCost, maxCost, keyDown, null, onTapAction, onChargeAction);
    }

    /**
     * While held, the counter climbs by one per tick up to maxChargeTicks + 5, so it can run five
     * ticks past full. On release, powerRatio = min(charge / maxChargeTicks, 1) picks
     * onChargeAction when it reaches 1 and onTapAction otherwise. A release with a zero counter,
     * such as a second release tick, fires nothing. maxChargeTicks is used as a divisor, so it
     * must be positive. Always returns true.
     */
    public static boolean handleChargeableSkill(ServerLevel world, LivingEntity caster, String keySuffix, String name, int maxChargeTicks, double minCost, double maxCost, boolean keyDown, @Nullable Consumer<LivingEntity> chargeTickCallback, Consumer<Float> onTapAction, Consumer<Float> onChargeAction) {
        CompoundTag nbt = caster.getPersistentData();
        String chargeKey = "ValnolioOmegaCharge_" + keySuffix;
        // After a release this reads 0, so the first held tick brings it to 1, which is what the
        // start cue below checks for.
        int charge = nbt.m_128451_(chargeKey);

        if (keyDown) {
            // cnt6 is a shared key outside this skill's own counter, so it is read back and, if it
            // is ahead, the counter catches up to it.
            double cnt6 = caster.getPersistentData().m_128459_("cnt6");
            // cnt6 scales from 0 to 5, where 5 corresponds to maxChargeTicks.
            double currentScale = (double)charge / maxChargeTicks * 5.0;

            // The 0.2 margin ignores small drift. Example with maxChargeTicks 40 and charge 8:
            // currentScale is 1.0, and a cnt6 of 2.5 exceeds 1.2, so charge becomes (2.5 / 5) * 40
            // = 20, capped at 40.
            if (cnt6 > currentScale + 0.2) {
                // cnt6 is ahead of our charge, so resynchronize the charge from it
                charge = (int) ((cnt6 / 5.0) * maxChargeTicks);

                // Ensure we don't exceed the maximum limit during the sync
                if (charge > maxChargeTicks) charge = maxChargeTicks;
            }

            boolean advanced = false;
            // Once the counter sits at maxChargeTicks + 5, advanced stays false and nothing is
            // stored, which keeps the overcharge pulse below from repeating on the same value.
            if (charge < maxChargeTicks + 5) {
                charge++;
                advanced = true;
                nbt.m_128405_(chargeKey, charge);
            }

            // Sync
            if (caster instanceof Player) {
                // Sent on every held tick, even when the counter is already at its cap.
                net.valnolio.network.PacketHandler.sendToTrackingAndSelf(new net.valnolio.network.client.SyncOmegaNbtPacket(caster.m_19879_(), chargeKey, charge), caster);
            }

            // cnt6 = charge percentage from 0 to 5.
            caster.getPersistentData().m_128347_("cnt1", charge);
            // Because charge can reach maxChargeTicks + 5, cnt6 can go above 5; for example, 45 of
            // 40 gives 5.625.
            caster.getPersistentData().m_128347_("cnt6", ((double) charge / maxChargeTicks) * 5.0);

            // A 2-tick effect at amplifier 2 with no particles or icon, renewed every held tick so
            // it lapses soon after release; the release branch also removes it directly.
            caster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 2, 2, false, false, false));

            // --- Audiovisual Feedback ---
            if (chargeTickCallback != null) chargeTickCallback.accept(caster);

            // Start cue, only on the first held tick.
            if (charge == 1) {
                world.m_5594_(null, caster.m_20183_(), SoundEvents.f_12517_, SoundSource.PLAYERS, 0.7f, 1.5f);
                world.m_5594_(null, caster.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.5f, 1.0f);
            }

            // Clamped so the HUD bar, the sound ramp and the stored percentage stop at full during
            // overcharge.
            float progress = Math.min((float) charge / maxChargeTicks, 1.0f);

            if (charge > 1 && charge < maxChargeTicks) {
                // The gap between ramp sounds shrinks from 15 ticks at progress 0 to 3 at full; at
                // progress 0.5 it is 15 - 6 = 9, so the sound plays on counters divisible by 9.
                int interval = (int) Math.max(3, 15 - (progress * 12));
                if (charge % interval == 0) {
                    // Pitch goes from 0.6 to 1.6
                    float pitch = 0.6f + (progress * 1.0f);
                    // Volume slightly increases to 0.7
                    float volume = 0.3f + (progress * 0.4f);
                    world.m_5594_(null, caster.m_20183_(), SoundEvents.f_144243_, SoundSource.PLAYERS, volume, pitch);
                }
            }

            // Fires once, on the exact tick the counter equals maxChargeTicks; a counter resynced
            // to the cap from cnt6 moves to maxChargeTicks + 1 on that same tick and so skips this
            // cue.
            if (charge == maxChargeTicks) {
                world.m_5594_(null, caster.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8f, 2.0f);
                world.m_5594_(null, caster.m_20183_(), SoundEvents.f_12521_, SoundSource.PLAYERS, 0.6f, 1.5f);
                world.m_5594_(null, caster.m_20183_(), SoundEvents.f_11859_, SoundSource.PLAYERS, 0.7f, 1.3f);

                if (caster instanceof Player) {
                    // Sent through the Lodestone channel to clients within 32 blocks in the
                    // caster's dimension, only for player casters.
                    PositionedScreenshakePacket packet = new PositionedScreenshakePacket(20, caster.m_20182_(), 10f, 32f, Easing.CIRC_OUT);
                    packet.setIntensity(1f, 0f);
                    packet.setEasing(Easing.CIRC_OUT);
                    LodestonePacketRegistry.LODESTONE_CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), 32d, world.m_46472_())), packet);
                }
            }

            // Overcharge pulse: plays only on a tick where the counter actually moved past full
            // and lands on a multiple of 20.
            if (advanced && charge > maxChargeTicks && charge % 20 == 0) {
                world.m_5594_(null, caster.m_20183_(), SoundEvents.f_12375_, SoundSource.PLAYERS, 0.5f, 1.6f);
                world.m_5594_(null, caster.m_20183_(), SoundEvents.f_11768_, SoundSource.PLAYERS, 0.3f, 1.4f);
            }

            // Particle Logic
            double xAngle = Math.toRadians(caster.m_146908_() + 90f);
            double yAngle = Math.toRadians(caster.m_146909_());
            // The spawn point sits one block plus the caster's width out from just below eye
            // height; the first angle, shifted by 90 degrees, gives the horizontal heading, the
            // second tilts it, and its sine is negated for the vertical offset.
            double range = 1 + caster.m_20205_();
            double x = caster.m_20185_() + Math.cos(xAngle) * Math.cos(yAngle) * range;
            double y = caster.m_20186_() + caster.m_20192_() * 0.9 + Math.sin(yAngle) * -1 * range;
            double z = caster.m_20189_() + Math.sin(xAngle) * Math.cos(yAngle) * range;

            // The particle type switches once the charge is full, including during overcharge.
            String particle = (charge >= maxChargeTicks) ? "minecraft:enchanted_hit" : "minecraft:crit";
            // Each coordinate is jittered by up to one block either way around the computed point.
            ParticleGeneratorProcedure.execute(world, 0, 1, 0, 2, x + (Math.random() - 0.5) * 2, x, y + (Math.random() - 0.5) * 2, y, z + (Math.random() - 0.5) * 2, z, particle);

            // A truncated percentage from 0 to 100; for example, progress 0.375 stores 37.
            caster.getPersistentData().m_128376_("omegaChargePercent", (short)((progress * 100.0f)));

            // Update HUD
            if (caster instanceof Player player) {
                JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
                if (vars != null) {
                    // 20-cell bar: progress 0.42 gives 8 filled and 12 empty cells, and because
                    // progress is capped at 1 the empty count never goes negative.
                    int bars = (int) (progress * 20);
                    vars.OVERLAY1 = "Charging: " + name;
                    vars.OVERLAY2 = "■".repeat(bars) + "□".repeat(20 - bars);
                    vars.syncPlayerVariables(player);
                }
            }

        } else {
            // --- Key Released / Cast Logic ---
            caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            caster.m_21195_(MobEffects.f_19597_);
            // The local charge was read before the counter is reset below, so the cast still uses
            // the value from the last held tick.
            caster.getPersistentData().m_128473_("cnt1");
            caster.getPersistentData().m_128473_("cnt6");

            // Reset Synced Data
            nbt.m_128405_(chargeKey, 0);
            if (caster instanceof Player) {
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(caster.m_19879_(), chargeKey, 0), caster);
            }
            caster.getPersistentData().m_128473_("omegaChargePercent");

            if (caster instanceof Player player) {
                JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
                if (vars != null) {
                    vars.OVERLAY1 = "";
                    vars.OVERLAY2 = "";
                    vars.syncPlayerVariables(player);
                }
            }

            // Cleanup above always runs, but the cast and refund happen only when the counter was
            // non-zero.
            if (charge > 0) {
                float powerRatio = Math.min((float) charge / maxChargeTicks, 1.0f);
                // Linear cost; with minCost 10, maxCost 50 and a ratio of 0.25, actualCost is 20
                // and the refund below is 30.
                double actualCost = minCost + (maxCost - minCost) * powerRatio;

                // Refund the part of maxCost not used by this charge level
                if (caster instanceof Player player) {
                    // Infinite-CE players and non-player casters get no refund.
                    if (!hasInfiniteCE(player)) {
                        JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
                        if (vars != null) {
                            double refund = maxCost - actualCost;
                            if (refund > 0) {
                                vars.PlayerCursePower += refund;
                                vars.syncPlayerVariables(player);
                            }
                        }
                    }
                }

                // Determine if this was a Charged Cast or a Regular Tap
                if (powerRatio >= 1.0f) {
                    // Overcharged releases also land here, since powerRatio is clamped to 1.
                    onChargeAction.accept(powerRatio);
                } else {
                    // Falls short of a full charge, so this is a regular tap.
                    onTapAction.accept(powerRatio);
                }
            }
        }
        return true;
    }

    // --- CHANTING SYSTEM (Step by Step) ---

    public static boolean handleChantingSkill(ServerLevel world, LivingEntity caster, String keySuffix, List<Component> chants, int chargeTime, double costPerChant, boolean keyDown, BiConsumer<Integer, Boolean> onRelease) {
        // Form without a per-tick callback.
        return handleChantingSkill(world, caster, keySuffix, chants, chargeTime, costPerChant, keyDown, null, onRelease);
    }

    /**
     * Held ticks pass through three phases by counter value: charging for ticks 1 to chargeTime, a
     * 10-tick delay, then chanting, where line i is sent and paid for 20 * (i + 1) ticks into
     * chanting. On release, onRelease gets the number of whole 20-tick chant steps reached,
     * clamped to 0 through chants.size(), and whether all were reached. Phases, HUD and sounds run
     * only for player casters; the counter, sync and effect apply to any caster.
     */
    public static boolean handleChantingSkill(ServerLevel world, LivingEntity caster, String keySuffix, List<Component> chants, int chargeTime, double costPerChant, boolean keyDown, @Nullable BiConsumer<LivingEntity, Integer> chargeTickCallback, BiConsumer<Integer, Boolean> onRelease) {
        // An empty list releases at once at level 0 as fully chanted, on every call whether held
        // or not, without touching the counter.
        if (chants.isEmpty()) {
            onRelease.accept(0, true);
            caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            return true;
        }

        final int CHANT_COUNT = chants.size();
        final int CHANT_DELAY_TICKS = 10; // 0.5s delay
        CompoundTag nbt = caster.getPersistentData();
        String chargeKey = "ValnolioOmegaCharge_" + keySuffix;
        int charge = nbt.m_128451_(chargeKey);

        if (keyDown) {
            // cnt5 receives the counter value from before this tick's increment.
            caster.getPersistentData().m_128347_("cnt5", charge);
            charge++;
            nbt.m_128405_(chargeKey, charge);

            // Sync
            if (caster instanceof Player) {
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(caster.m_19879_(), chargeKey, charge), caster);
            }
            caster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 2, 2, false, false, false));

            // Per-tick callback
            if (chargeTickCallback != null) chargeTickCallback.accept(caster, charge);

            if (caster instanceof Player player) {
                JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
                // Without the capability the tick ends after the counter and effect updates,
                // skipping the HUD and chant steps.
                if (vars == null) return true;

                // 1. Charging Phase
                if (charge <= chargeTime) {
                    if (charge == 1) world.m_5594_(null, player.m_20183_(), SoundEvents.f_11739_, SoundSource.PLAYERS, 1f, 1.5f);
                    if (charge == chargeTime) {
                        world.m_5594_(null, player.m_20183_(), SoundEvents.f_12275_, SoundSource.PLAYERS, 0.8f, 2.0f);
                        PositionedScreenshakePacket packet = new PositionedScreenshakePacket(20, player.m_20182_(), 10f, 32f, Easing.CIRC_OUT);
                        packet.setIntensity(1f, 0f);
                        packet.setEasing(Easing.CIRC_OUT);
                        LodestonePacketRegistry.LODESTONE_CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(player.m_20185_(), player.m_20186_(), player.m_20189_(), 32d, world.m_46472_())), packet);
                    }
                    // Fills over chargeTime ticks; chargeTime 40 at counter 10 gives 5 filled
                    // cells.
                    int bars = (int) ((float) charge / chargeTime * 20);
                    vars.OVERLAY1 = "Charging...";
                    vars.OVERLAY2 = "■".repeat(bars) + "□".repeat(20 - bars);
                }
                // 2. Delay Phase
                else if (charge > chargeTime && charge <= chargeTime + CHANT_DELAY_TICKS) {
                    // Plays once, on the first delay tick.
                    if (charge == chargeTime + 1) world.m_5594_(null, player.m_20183_(), (SoundEvent) SoundEvents.f_12211_.get(), SoundSource.PLAYERS, 1f, 1.8f);
                    vars.OVERLAY1 = "Charging...";
                    vars.OVERLAY2 = "■".repeat(20);
                }
                // 3. Chanting Phase
                else {
                    // The first chanting tick is 1; with chargeTime 40, counter 71 gives 21.
                    int ticksIntoChanting = charge - chargeTime - CHANT_DELAY_TICKS;

                    if (ticksIntoChanting == 1) world.m_5594_(null, player.m_20183_(), SoundEvents.f_11887_, SoundSource.PLAYERS, 0.6f, 1.8f);

                    // Execute Chant every 20 ticks
                    if (ticksIntoChanting > 0 && ticksIntoChanting % 20 == 0) {
                        // At ticksIntoChanting 20, 40 and 60 the index is 0, 1 and 2, so the first
                        // line is sent 20 ticks into chanting.
                        int currentChantIndex = (ticksIntoChanting / 20) - 1;

                        if (currentChantIndex < CHANT_COUNT) {
                            // Ensure player can afford the chant
                            if (!hasInfiniteCE(player) && vars.PlayerCursePower < costPerChant) {
                                // An unaffordable chant cancels the skill here: the counter is
                                // removed, so the later key release reads 0 and onRelease is never
                                // called.
                                player.m_5661_(net.minecraft.network.chat.Component.m_237113_("Chant failed: Not enough CE.").m_130940_(ChatFormatting.RED), true);
                                nbt.m_128473_(chargeKey);
                                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                                caster.m_21195_(MobEffects.f_19597_);
                                caster.getPersistentData().m_128473_("cnt5");
                                vars.OVERLAY1 = "";
                                vars.OVERLAY2 = "";
                                vars.syncPlayerVariables(player);
                                return true;
                            }

                            // Cost is taken only after the check passes and is synced with the HUD
                            // at the end of the tick.
                            if (!hasInfiniteCE(player)) vars.PlayerCursePower -= costPerChant;
                            player.m_213846_(chants.get(currentChantIndex));
                        }

                        // chantIncrement equals currentChantIndex + 1, so the sound plays on the
                        // same steps that send a line; pitch rises 0.2 per step (1.4 on the
                        // third), and the final step adds a screen shake.
                        int chantIncrement = ticksIntoChanting / 20;
                        if (chantIncrement <= CHANT_COUNT) {
                            world.m_5594_(null, player.m_20183_(), SoundEvents.f_11862_, SoundSource.PLAYERS, 0.7f, 1.0f + ((chantIncrement - 1) * 0.2f));
                            if (chantIncrement >= CHANT_COUNT) {
                                PositionedScreenshakePacket packet = new PositionedScreenshakePacket(15, player.m_20182_(), 10f, 32f, Easing.SINE_OUT);
                                packet.setIntensity(0.8f, 0f);
                                LodestonePacketRegistry.LODESTONE_CHANNEL.send(PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(player.m_20185_(), player.m_20186_(), player.m_20189_(), 32d, world.m_46472_())), packet);
                            }
                        }
                    }

                    // HUD Update
                    int chantProgressIndex = ticksIntoChanting / 20;
                    // Past the last chant the counter keeps rising but the display stays full; §6
                    // and §7 are formatting codes coloring the filled and empty chant cells.
                    int chantsDisplayed = Math.min(chantProgressIndex, CHANT_COUNT);
                    int chantsRemaining = CHANT_COUNT - chantsDisplayed;

                    String maxChargeBar = "■".repeat(20);
                    String chantBar = " §6" + "■".repeat(chantsDisplayed) + "§7" + "□".repeat(chantsRemaining);
                    vars.OVERLAY1 = "Chanting...";
                    vars.OVERLAY2 = maxChargeBar + chantBar;
                }
                // One sync per held tick carries the HUD strings and any cost deducted above.
                vars.syncPlayerVariables(player);
            }
        } else {
            // --- Key Released ---
            caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            caster.m_21195_(MobEffects.f_19597_);
            nbt.m_128473_(chargeKey);
            caster.getPersistentData().m_128473_("cnt5");

            if (caster instanceof Player) {
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(caster.m_19879_(), chargeKey, 0), caster);
            }

            if (caster instanceof Player player) {
                JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
                if (vars != null) {
                    vars.OVERLAY1 = "";
                    vars.OVERLAY2 = "";
                    vars.syncPlayerVariables(player);
                }
            }

            if (charge > 0) {
                // A release during charging or the delay gives zero or less, clamped to 0. Example
                // with chargeTime 40 and three chants: counter 95 gives (95 - 50) / 20 = 2, so
                // onRelease(2, false); counter 120 gives 3, so onRelease(3, true).
                int level = (charge - chargeTime - CHANT_DELAY_TICKS) / 20;
                level = Math.max(0, level);
                int finalLevel = Math.min(level, CHANT_COUNT);
                boolean isFullyChanted = (finalLevel >= CHANT_COUNT);
                onRelease.accept(finalLevel, isFullyChanted);
            }
        }
        return true;
    }

    // --- SKILL REGISTRATION API ---

    /**
     * Sets technique info ONLY if the player has the required advancement or Infinite CE.
     */
    public static boolean setInfoWithAdvancement(Player player, int skillId, String skillName, double cost, boolean isInstant, boolean requiresManualCancel, ResourceLocation advancementId) {
        // Infinite-CE players skip the advancement lookup entirely.
        if (hasInfiniteCE(player)) {
            return setInfo(player, skillId, skillName, cost, isInstant, requiresManualCancel);
        }
        // The gate applies only to a server-side player with a non-null id; otherwise the call
        // falls through to setInfo.
        if (player instanceof ServerPlayer serverPlayer) {
            if (advancementId != null) {
                // An id the server does not know counts as not earned.
                Advancement adv = serverPlayer.m_20194_().m_129889_().m_136041_(advancementId);
                // Strict check: If adv is null or not finished, return false.
                if (adv == null || !serverPlayer.m_8960_().m_135996_(adv).m_8193_()) {
                    return false;
                }
            }
        }
        return setInfo(player, skillId, skillName, cost, isInstant, requiresManualCancel);
    }

    /**
     * Sets technique info without any advancement check.
     */
    public static boolean setInfo(Player player, int skillId, String skillName, double cost, boolean isInstant, boolean requiresManualCancel) {
        // Writes nothing but still returns true when the capability is absent. Both cost fields
        // get the same value, isInstant goes to PassiveTechnique, requiresManualCancel goes to
        // PhysicalAttack, and noChangeTechnique is cleared on every selection.
        player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
            vars.PlayerSelectCurseTechnique = skillId;
            vars.PlayerSelectCurseTechniqueName = skillName;
            vars.PlayerSelectCurseTechniqueCost = cost;
            vars.PlayerSelectCurseTechniqueCostOrgin = cost;
            vars.PassiveTechnique = isInstant;
            vars.PhysicalAttack = requiresManualCancel;
            vars.noChangeTechnique = false;
            vars.syncPlayerVariables(player);
        });
        return true;
    }

    /**
     * Ids 0 to 2 select basic attacks; id 21 selects domain cancellation only while the domain
     * expansion effect is active. Any other id, or 21 without that effect, changes nothing and
     * returns false.
     */
    public static boolean switchDefault(Player player, int defaultSkillId) {
        // Lookup names from lang for the default attacks and domain cancellation
        if (defaultSkillId >= 0 && defaultSkillId <= 2) {
            // The name comes from a translatable key; id 1 looks up jujutsu.technique.attack2.
            return setInfo(player, defaultSkillId, net.minecraft.network.chat.Component.m_237115_("jujutsu.technique.attack" + (defaultSkillId + 1)).getString(), 0, false, true);
        } else if (defaultSkillId == 21 && player.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
            return setInfo(player, defaultSkillId, net.minecraft.network.chat.Component.m_237115_("jujutsu.technique.cancel_domain").getString(), 0, true, true);
        }
        return false;
    }
}
