/*
 * Drives the Hazenoki technique on the server. The player tick holds a grabbed target, clears
 * domain flags after the domain effect ends, and drains cursed energy for punch mode. It also
 * regenerates limb-loss debuffs and, once per second, scales attack and armor bonuses from those
 * debuffs. Persistent NBT keys carry the per-player state between ticks. The hurt handler adds
 * bonus damage, an area attack, optional block breaking and a delayed self-hit to punches landed
 * while punch mode is active.
 */
package net.valnolio.event.technique;

import java.util.UUID;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.BlockParticleOption;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.util.RandomSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.AttributeModifier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingHurtEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.SyncOmegaNbtPacket;
import net.valnolio.procedures.hazenoki.ExplosiveGrabProcedure;
import net.valnolio.registry.EffectRegistry;

@Mod.EventBusSubscriber(modid = "omega")
public class HazenokiEvents {

    /**
     * Fixed modifier UUIDs let each update remove the previous bonus by id before adding the new
     * one, so bonuses never stack.
     */
    private static final UUID HAZENOKI_STRENGTH_MODIFIER_UUID = UUID.fromString("e5a3c2d1-4b1a-4f2c-8a9b-3c4d5e6f7a8b");
    private static final UUID HAZENOKI_ARMOR_MODIFIER_UUID = UUID.fromString("f6b4d3e2-5c2b-5a3d-9b0c-4d5e6f7a8b9c");

    /**
     * The regeneration timer counts consecutive qualifying ticks, and reaching this value finishes
     * the regrowth.
     */
    private static final int REGEN_DURATION = 25; // 1.25 seconds

    @SubscribeEvent
    public static void onPlayerTick(TickEvent.PlayerTickEvent event) {
        // Skips the start phase, the client side and dead players.
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().m_5776_() || !event.player.m_6084_())
            return;

        Player player = event.player;

        // While a grab target is stored, the target is repositioned on every tick.
        if (player.getPersistentData().m_128441_("valnolio.hazenoki.grab_target")) {
            handleGrabTick(player);
        }

        // Once the domain-expansion effect is gone, the domain flag is cleared together with the
        // clash keys ClashResolved and Failed.
        if (player.getPersistentData().m_128471_("HazenokiDomainActive")) {
            if (!player.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                player.getPersistentData().m_128473_("HazenokiDomainActive");
                player.getPersistentData().m_128473_("ClashResolved");
                player.getPersistentData().m_128473_("Failed");
            }
        }

        // Punch mode is billed once a second. For example, a configured drain of 0.5 per tick
        // costs 10 energy every 20 ticks.
        if (player.m_21023_(EffectRegistry.HAZENOKI_PUNCH_MODE.get()) && player.f_19797_ % 20 == 0) {
            player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(vars -> {
                double drainCost = OmegaConfigs.Hazenoki.PUNCH_MODE_DRAIN_PER_TICK.get() * 20;

                // When energy falls below one second's cost, the mode switches off and nothing is
                // deducted. The message goes to the action bar.
                if (vars.PlayerCursePower < drainCost) {
                    player.m_21195_(EffectRegistry.HAZENOKI_PUNCH_MODE.get());
                    player.m_9236_().m_5594_(null, player.m_20183_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.8f, 1.0f);
                    player.m_5661_(Component.m_237113_("Explosive Fists deactivated due to lack of CE.").m_130940_(ChatFormatting.RED), true);
                } else {
                    vars.PlayerCursePower -= drainCost;
                    vars.syncPlayerVariables(player);
                }
            });
        }

        // Regeneration is checked every tick, before the once-per-second gate.
        handleVisceralRegeneration(player);

        if (player.f_19797_ % 20 != 0) return;

        // A missing capability counts as not having the technique, which removes both modifiers.
        boolean hasHazenoki = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY)
                .map(capability -> capability.PlayerCurseTechnique == 2250.0)
                .orElse(false);

        if (hasHazenoki) {
            handleAttributeScaling(player);
        } else {
            removeModifier(player, Attributes.f_22281_, HAZENOKI_STRENGTH_MODIFIER_UUID);
            removeModifier(player, Attributes.f_22284_, HAZENOKI_ARMOR_MODIFIER_UUID);
        }
    }

    /**
     * A player with any limb debuff regrows while at 95% or more of max health, or while holding
     * the vanilla effect or reverse cursed technique checked below. With 20 max health the
     * threshold is 19. Each qualifying tick adds one to the timer and shows particles. If any tick
     * fails the condition, the timer is deleted and progress restarts from zero.
     */
    private static void handleVisceralRegeneration(Player player) {
        boolean hasLimbsMissing = player.m_21023_(EffectRegistry.EYES_DEBUFF.get()) ||
                player.m_21023_(EffectRegistry.ARM_DEBUFF.get()) ||
                player.m_21023_(EffectRegistry.LEG_DEBUFF.get()) ||
                player.m_21023_(EffectRegistry.HEAD_DEBUFF.get()) ||
                player.m_21023_(EffectRegistry.TORSO_DEBUFF.get());

        if (!hasLimbsMissing) {
            // With no debuffs left, any leftover timer is discarded.
            player.getPersistentData().m_128473_("omega_hazenoki_regen_timer");
            return;
        }

        boolean shouldHeal = player.m_21223_() >= player.m_21233_() * 0.95f ||
                player.m_21023_(MobEffects.f_19605_) ||
                player.m_21023_(JujutsucraftModMobEffects.REVERSE_CURSED_TECHNIQUE.get());

        if (shouldHeal) {
            // A missing timer reads as 0, so the first qualifying tick stores 1.
            int timer = player.getPersistentData().m_128451_("omega_hazenoki_regen_timer");
            timer++;
            player.getPersistentData().m_128405_("omega_hazenoki_regen_timer", timer);

            ServerLevel level = (ServerLevel) player.m_9236_();
            RandomSource rand = player.m_217043_();

            // Timer values 1 to 24 play the healing effects. The 25th tick completes the regrowth.
            // The sounds fire at 5, 10, 15 and 20, which is four times.
            if (timer < REGEN_DURATION) {
                if (timer % 5 == 0) {
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_11937_, SoundSource.PLAYERS, 0.5f, 0.8f + rand.m_188501_() * 0.4f);
                    level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12392_, SoundSource.PLAYERS, 0.8f, 1.2f + rand.m_188501_() * 0.4f);
                }

                if (player.m_21023_(EffectRegistry.EYES_DEBUFF.get())) {
                    spawnRegenParticles(level, player, 0.0f, 0.3f, 1.6f);
                }

                if (player.m_21023_(EffectRegistry.ARM_DEBUFF.get())) {
                    player.m_21124_(EffectRegistry.ARM_DEBUFF.get()).m_19564_();
                    boolean left = rand.m_188499_();
                    // The arm particle side is picked at random each tick.
                    float offset = left ? 0.4f : -0.4f;
                    spawnRegenParticles(level, player, offset, 0.4f, 1.3f);
                }

                if (player.m_21023_(EffectRegistry.LEG_DEBUFF.get())) {
                    spawnRegenParticles(level, player, rand.m_188499_() ? 0.2f : -0.2f, 0.2f, 0.7f);
                }

                if (player.m_21023_(EffectRegistry.HEAD_DEBUFF.get())) {
                    spawnRegenParticles(level, player, 0.0f, 0.2f, 1.7f);
                }

                if (player.m_21023_(EffectRegistry.TORSO_DEBUFF.get())) {
                    spawnRegenParticles(level, player, rand.m_188499_() ? 0.1f : -0.1f, 0.1f, 1.2f);
                }

            } else {
                // Completion removes all five debuffs at once, even those that were not present.
                player.m_21195_(EffectRegistry.EYES_DEBUFF.get());
                player.m_21195_(EffectRegistry.ARM_DEBUFF.get());
                player.m_21195_(EffectRegistry.LEG_DEBUFF.get());
                player.m_21195_(EffectRegistry.HEAD_DEBUFF.get());
                player.m_21195_(EffectRegistry.TORSO_DEBUFF.get());

                player.getPersistentData().m_128473_("omega_arm_status");
                player.getPersistentData().m_128473_("omega_leg_status");
                player.getPersistentData().m_128473_("omega_head_status");
                player.getPersistentData().m_128473_("omega_torso_status");

                // A value of -1 tells the player and nearby clients to drop their copy of each
                // status key.
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_arm_status", -1), player);
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_leg_status", -1), player);
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_head_status", -1), player);
                PacketHandler.sendToTrackingAndSelf(new SyncOmegaNbtPacket(player.m_19879_(), "omega_torso_status", -1), player);

                level.m_6263_(null, player.m_20185_(), player.m_20186_(), player.m_20189_(), SoundEvents.f_12609_, SoundSource.PLAYERS, 1.0f, 1.5f);
                level.m_8767_(ParticleTypes.f_123796_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 15, 0.3, 0.5, 0.3, 0.1);
                level.m_8767_(ParticleTypes.f_123748_, player.m_20185_(), player.m_20186_() + 1.0, player.m_20189_(), 10, 0.5, 0.5, 0.5, 0.0);

                player.m_213846_(Component.m_237113_("Your flesh knits itself back together.").m_130944_(new ChatFormatting[]{ChatFormatting.GREEN, ChatFormatting.ITALIC}));
                // Deleting the timer lets a later debuff start its count from zero.
                player.getPersistentData().m_128473_("omega_hazenoki_regen_timer");
            }
        } else {
            player.getPersistentData().m_128473_("omega_hazenoki_regen_timer");
        }
    }

    /**
     * Turns a body-relative offset into a world position using the body yaw. At yaw 0, a side
     * offset of 0.4 and a forward offset of 0.3 give x - 0.4 and z - 0.3. Two particles and one
     * block particle are spawned with a small spread.
     */
    private static void spawnRegenParticles(ServerLevel level, Player player, float sideOffset, float forwardOffset, float heightOffset) {
        double yawRad = Math.toRadians(player.f_20883_);

        double xOffset = -Math.cos(yawRad) * sideOffset + Math.sin(yawRad) * forwardOffset;
        double zOffset = -Math.sin(yawRad) * sideOffset - Math.cos(yawRad) * forwardOffset;

        double x = player.m_20185_() + xOffset;
        double y = player.m_20186_() + heightOffset;
        double z = player.m_20189_() + zOffset;

        level.m_8767_(ParticleTypes.f_123759_, x, y, z, 2, 0.05, 0.05, 0.05, 0.02);
        level.m_8767_(new BlockParticleOption(ParticleTypes.f_123794_, Blocks.f_50330_.m_49966_()), x, y, z, 1, 0.05, 0.05, 0.05, 0.0);
    }

    private static void handleGrabTick(Player player) {
        if (!player.getPersistentData().m_128441_("valnolio.hazenoki.grab_target")) return;

        // A missing end time reads as 0, which any game time reaches, so the target explodes at
        // once.
        long endTime = player.getPersistentData().m_128454_("valnolio.hazenoki.grab_end_time");
        if (player.m_9236_().m_46467_() >= endTime) {
            ExplosiveGrabProcedure.explodeTarget(player);
            return;
        }

        try {
            // A malformed stored UUID, or an entity that is not living, throws here and is handled
            // by releasing the grab.
            UUID targetUUID = player.getPersistentData().m_128342_("valnolio.hazenoki.grab_target");
            if (!(player.m_9236_() instanceof ServerLevel serverLevel)) return;

            LivingEntity target = (LivingEntity) serverLevel.m_8791_(targetUUID);
            // Keep holding only while the target is alive, in the same dimension and within 15 blocks
            if (target != null && target.m_6084_() && target.m_9236_().m_46472_() == player.m_9236_().m_46472_()
                    && !(target.m_20280_(player) > 225.0)) {
                Vec3 holdPos = player.m_146892_().m_82549_(player.m_20154_().m_82490_(1.5));
                // The target is centred 1.5 blocks ahead of the eyes by subtracting half its
                // height. Velocity and fall distance are reset, and it is marked for a motion
                // update to the clients.
                target.m_6021_(holdPos.m_7096_(), holdPos.m_7098_() - target.m_20206_() / 2.0f, holdPos.m_7094_());
                target.m_20256_(Vec3.f_82478_);
                target.f_19789_ = 0.0f;
                target.f_19864_ = true;
                return;
            }

            ExplosiveGrabProcedure.releaseGrab(player);
        } catch (Exception e) {
            ExplosiveGrabProcedure.releaseGrab(player);
        }
    }

    /**
     * Sums bonuses from the eye, arm and leg debuffs, and a higher amplifier doubles the arm and
     * leg values. For example, eyes plus arm at amplifier 0 plus leg at amplifier 1 give strength
     * 3+2+8 = 13 and armor 2+1+6 = 9. The maximum is 15 and 10. Head and torso debuffs add
     * nothing.
     */
    private static void handleAttributeScaling(Player player) {
        int strengthBonus = 0;
        int armorBonus = 0;

        if (player.m_21023_(EffectRegistry.EYES_DEBUFF.get())) {
            strengthBonus += 3;
            armorBonus += 2;
        }

        if (player.m_21023_(EffectRegistry.ARM_DEBUFF.get())) {
            int amp = player.m_21124_(EffectRegistry.ARM_DEBUFF.get()).m_19564_();
            strengthBonus += (amp == 0) ? 2 : 4;
            armorBonus += (amp == 0) ? 1 : 2;
        }

        if (player.m_21023_(EffectRegistry.LEG_DEBUFF.get())) {
            int amp = player.m_21124_(EffectRegistry.LEG_DEBUFF.get()).m_19564_();
            strengthBonus += (amp == 0) ? 4 : 8;
            armorBonus += (amp == 0) ? 3 : 6;
        }

        applyModifier(player, Attributes.f_22281_, HAZENOKI_STRENGTH_MODIFIER_UUID, "Hazenoki Strength", strengthBonus);
        applyModifier(player, Attributes.f_22284_, HAZENOKI_ARMOR_MODIFIER_UUID, "Hazenoki Armor", armorBonus);
    }

    /**
     * The old modifier is always removed first, so the new value replaces it. A zero total leaves
     * no modifier at all.
     */
    private static void applyModifier(Player player, Attribute attribute, UUID uuid, String name, double value) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance == null) return;

        instance.m_22120_(uuid);

        if (value > 0) {
            instance.m_22118_(new AttributeModifier(uuid, name, value, AttributeModifier.Operation.ADDITION));
        }
    }

    private static void removeModifier(Player player, Attribute attribute, UUID uuid) {
        AttributeInstance instance = player.m_21051_(attribute);
        if (instance != null && instance.m_22111_(uuid) != null) {
            instance.m_22120_(uuid);
        }
    }

    @SubscribeEvent
    public static void onLivingHurt(LivingHurtEvent event) {
        try {
            // These two damage types are ignored entirely.
            if (event.getSource().m_276093_(DamageTypes.f_268565_) || event.getSource().m_276093_(DamageTypes.f_268448_))
                return;

            // The attacker is the entity credited with the damage, so a projectile's owning player
            // also counts.
            if (!(event.getSource().m_7639_() instanceof Player attacker))
                return;

            if (!attacker.m_9236_().m_5776_() && attacker.m_21023_(EffectRegistry.HAZENOKI_PUNCH_MODE.get())) {
                // Self-inflicted damage is excluded, which keeps the delayed self-hit below from
                // being boosted.
                if (attacker != event.getEntity()) {
                    // Damage is raised by 20%, for example from 10 to 12.
                    event.setAmount(event.getAmount() * 1.2f);

                    LivingEntity target = event.getEntity();
                    if (target != null) {
                        ServerLevel level = (ServerLevel) attacker.m_9236_();

                        // These keys are written to the attacker's persistent data just before the
                        // area procedure runs at the target's mid-height, and they overwrite any
                        // earlier values.
                        attacker.getPersistentData().m_128347_("Damage", 2.0);
                        attacker.getPersistentData().m_128347_("Range", 3.0);
                        attacker.getPersistentData().m_128347_("knockback", 0.5);

                        RangeAttackProcedure.execute(level, target.m_20185_(), target.m_20227_(0.5), target.m_20189_(), attacker);

                        // Blocks are broken only when this game rule is enabled.
                        if (level.m_46469_().m_46207_(GameRules.f_46132_)) {
                            attacker.getPersistentData().m_128347_("BlockRange", 1.5);
                            attacker.getPersistentData().m_128347_("BlockDamage", 1.0);
                            BlockDestroyAllDirectionProcedure.execute(level, target.m_20185_(), target.m_20227_(0.5), target.m_20189_(), attacker);
                        }

                        // One tick later the attacker takes 1 damage from the given source,
                        // provided they are still alive. This runs outside the current hurt event.
                        ValnolioOmegaMod.queueServerWork(1, () -> {
                            if (attacker.m_6084_()) {
                                attacker.m_6469_(attacker.m_269291_().m_269425_(), 1.0f);
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and the event continues with whatever amount had already been set.
            System.err.println("ValnolioOmegaMod Error (HazenokiEvents): " + e.getMessage());
            e.printStackTrace();
        }
    }
}
