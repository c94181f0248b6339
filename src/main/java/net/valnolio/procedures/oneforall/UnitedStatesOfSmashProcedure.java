/*
 * Runs a dash-and-smash skill. execute scales radius and damage between the configured tapped and
 * charged values by chant level and starts the dash. Casters without the Vessel trait then pay
 * health and get debuffs, and every caster gets a cooldown. The dash re-queues monitorDash one
 * tick later until the caster lands, dies or passes the tick cap. executeImpact then plays effects
 * and writes attack settings into the caster's persistent data, where the shared range-attack,
 * knockback and block-destroy procedures read them. Because the dash runs as queued server work,
 * execute usually returns, and its costs land, before the impact happens.
 */
package net.valnolio.procedures.oneforall;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.KnockbackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.entity.AllMightEntity;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.S2COmegaPlayAnimationPacket;

public class UnitedStatesOfSmashProcedure {

    /**
     * Upper bound for the dash; monitorDash forces the impact once ticksPassed reaches 201, so a
     * caster that never lands still strikes.
     */
    private static final int MAX_DASH_TICKS = 200;

    public static void execute(ServerLevel level, LivingEntity caster, int skillId, int chantLevel, boolean isFullyChanted) {
        if (caster == null) {
            return;
        }

        caster.m_21011_(InteractionHand.MAIN_HAND, true);

        // chantLevel 2 gives powerScale 0.5; nothing clamps it, so chantLevel 6 gives 1.5 and goes
        // past the charged config values.
        float powerScale = chantLevel / 4.0F;

        double entitySize = ReturnEntitySizeProcedure.execute(caster);

        float radiusTapped = ((Double) OmegaConfigs.OneForAll.UNITED_STATES_OF_SMASH_TAPPED_RADIUS.get()).floatValue();
        float damageTapped = ((Double) OmegaConfigs.OneForAll.UNITED_STATES_OF_SMASH_TAPPED_DAMAGE.get()).floatValue();
        float radiusCharged = ((Double) OmegaConfigs.OneForAll.UNITED_STATES_OF_SMASH_CHARGED_RADIUS.get()).floatValue();
        float damageCharged = ((Double) OmegaConfigs.OneForAll.UNITED_STATES_OF_SMASH_CHARGED_DAMAGE.get()).floatValue();

        // Linear interpolation: with a tapped radius of 4, a charged radius of 12 and powerScale
        // 0.5, finalRadius is 4 + 8 * 0.5 = 8. Damage follows the same formula.
        float finalRadius = radiusTapped + (radiusCharged - radiusTapped) * powerScale;
        float baseDamage = damageTapped + (damageCharged - damageTapped) * powerScale;

        // The impact later uses only the values passed here, carried through every queued dash
        // tick, so config read after this point has no effect on it.
        startDash(level, caster, baseDamage, finalRadius, powerScale, entitySize);

        // A caster without the capability defaults to false and pays the costs below.
        boolean isVessel = caster.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(data -> ((IOmegaPlayerData) data).hasPhysicalTrait("Vessel")).orElse(false);

        if (!isVessel) {

            // The cost runs from 20% of maximum health at powerScale 0 to 80% at 1.0; with 20
            // maximum health and powerScale 0.5 it is 20 * 0.5 = 10.
            float healthCost = (float) (caster.m_21233_() * (0.20D + 0.60D * powerScale));

            // Clamps the cost so the caster keeps 1 health: with 6 current health and a cost of
            // 10, the cost becomes 5.
            if (caster.m_21223_() - healthCost < 1) {
                healthCost = caster.m_21223_() - 1;
            }
            // Skipped when the caster is at 1 health or below, since the clamped cost is then zero
            // or negative.
            if (healthCost > 0) {
                caster.m_6469_(caster.m_269291_().m_269425_(), healthCost);
            }

             // Debuffs last 600 to 2400 ticks with amplifier 2 to 9 across powerScale 0 to 1;
             // powerScale 0.5 gives 1500 ticks at amplifier 5 (2 + 3.5, truncated).
             int debuffDuration = (int) (600 + 1800 * powerScale);
            int debuffAmp = (int) (2 + 7 * powerScale);
            caster.m_7292_(new MobEffectInstance(MobEffects.f_19613_, debuffDuration, debuffAmp));
            caster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, debuffDuration, debuffAmp));
            caster.m_7292_(new MobEffectInstance(MobEffects.f_19599_, debuffDuration, debuffAmp));
        }
         // The cooldown applies to every caster, Vessel or not, and converts the configured
         // seconds to ticks at 20 per second.
         caster.m_7292_(new MobEffectInstance(
                JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
                ((Integer) OmegaConfigs.OneForAll.UNITED_STATES_OF_SMASH_COOLDOWN_SECONDS.get()) * 20,
                0
        ));


    }

    /**
     * AllMightEntity gets its animation set directly, and a player gets it by packet to trackers
     * and itself; other entities get none. The first dash tick then runs at once.
     */
    private static void startDash(ServerLevel level, LivingEntity caster, float damage, float radius, float powerScale, double entitySize) {
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12558_, SoundSource.PLAYERS, 2.0F, 0.5F);

        if (caster instanceof AllMightEntity allMight) {
            allMight.setAnimation("forwardmove");
        } else if (caster instanceof Player p) {
            PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), "forwardmove"), p);
        }

        monitorDash(level, caster, 0, damage, radius, powerScale, entitySize);
    }

    /**
     * Each call either ends in executeImpact at the caster's current position or moves the caster
     * and queues itself with ticksPassed + 1. The impact values travel through the arguments, so
     * nothing is stored between ticks.
     */
    private static void monitorDash(ServerLevel level, LivingEntity caster, int ticksPassed, float damage, float radius, float powerScale, double entitySize) {

        // A dead caster or an overlong dash still triggers the impact rather than ending without a
        // strike.
        if (!caster.m_6084_() || ticksPassed > MAX_DASH_TICKS) {
            executeImpact(level, caster, caster.m_20182_(), damage, radius, powerScale, entitySize);
            return;
        }

        // The ticksPassed > 1 guard lets a caster who starts on the ground take off first; without
        // it the dash would impact on its first tick.
        if (caster.m_20096_() && ticksPassed > 1) {
            executeImpact(level, caster, caster.m_20182_(), damage, radius, powerScale, entitySize);
            return;
        }

        // At tick 10 the start animation gives way to its looping version, for the same two caster
        // kinds as startDash.
        if (ticksPassed == 10) {
            if (caster instanceof AllMightEntity allMight) {
                allMight.setAnimation("loop_forwardmove");
            } else if (caster instanceof Player p) {
                PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), "loop_forwardmove"), p);
            }
        }
        double dashSpeed = 4.0D;
        // The velocity is the look direction scaled by 4 plus half the current vertical velocity,
        // and it is set every tick, so the caster follows its aim while carried-over vertical
        // speed halves each tick.
        caster.m_20256_(caster.m_20154_().m_82490_(dashSpeed).m_82520_(0, caster.m_20184_().f_82480_ * 0.5D, 0));
        // The flag pushes the new velocity to clients, and resetting fall distance every tick
        // keeps the long flight from counting as a fall.
        caster.f_19864_ = true;
        caster.f_19789_ = 0.0F;

        level.m_8767_(ParticleTypes.f_123796_, caster.m_20185_(), caster.m_20227_(0.5D), caster.m_20189_(), 5, 0.3D, 0.3D, 0.3D, 0.1D);
        level.m_8767_(ParticleTypes.f_123797_, caster.m_20185_(), caster.m_20227_(0.5D), caster.m_20189_(), 3, 0.3D, 0.3D, 0.3D, 0.2D);

        // The lambda captures level and caster, so the chain keeps going one server tick at a time
        // until an exit branch above is taken.
        ValnolioOmegaMod.queueServerWork(1, () -> {
            monitorDash(level, caster, ticksPassed + 1, damage, radius, powerScale, entitySize);
        });
    }

    /**
     * The sounds, burst particles, damage and knockback happen at once, while the animation reset,
     * block destruction and particle rings are queued for later ticks.
     */
    private static void executeImpact(ServerLevel level, LivingEntity caster, Vec3 impactPos, float baseDamage, float finalRadius, float powerScale, double entitySize) {
        if (caster instanceof AllMightEntity allMight) {
            allMight.setAnimation("punch_overhead");
        } else if (caster instanceof Player p) {
            PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), "punch_overhead"), p);
        }
        // After 15 ticks the animation is cleared with an empty name, but only if the caster is
        // still alive.
        ValnolioOmegaMod.queueServerWork(15, () -> {
            if (caster.m_6084_()) {
                if (caster instanceof AllMightEntity allMight) allMight.setAnimation("");
                else if (caster instanceof Player player) PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(player.m_19879_(), ""), player);
            }
        });

        double centerX = impactPos.m_7096_();
        double centerY = impactPos.m_7098_();
        double centerZ = impactPos.m_7094_();

        // The int cast truncates toward zero, so an x of -3.7 maps to block -3; this only moves
        // where the sounds play.
        level.m_5594_(null, new BlockPos((int) centerX, (int) centerY, (int) centerZ), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")), SoundSource.PLAYERS, 5.0F, 0.4F);
        level.m_5594_(null, new BlockPos((int) centerX, (int) centerY, (int) centerZ), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.warden.sonic_boom")), SoundSource.PLAYERS, 5.0F, 0.3F);
        level.m_5594_(null, new BlockPos((int) centerX, (int) centerY, (int) centerZ), ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.lightning_bolt.thunder")), SoundSource.PLAYERS, 4.0F, 0.6F);
        level.m_8767_(ParticleTypes.f_123747_, centerX, centerY, centerZ, 1, 0, 0, 0, 0);
        // The count grows with powerScale: 1 at 0 and 4 at 1.0.
        level.m_8767_(ParticleTypes.f_123812_, centerX, centerY, centerZ, (int) (3 * powerScale + 1), 0, 0, 0, 0);
        // The count is 200 * powerScale * entitySize, so powerScale 0 emits nothing and powerScale
        // 0.5 at size 1 emits 100, spread over 0.8 of the radius.
        level.m_8767_(ParticleTypes.f_123797_, centerX, centerY, centerZ, (int) (200 * powerScale * entitySize), finalRadius * 0.8, finalRadius * 0.8, finalRadius * 0.8, 1.5);

        // RangeAttackProcedure reads its settings from these persistent-data keys, so they must be
        // written before the call; the range is twice finalRadius.
        caster.getPersistentData().m_128347_("Damage", baseDamage);
        caster.getPersistentData().m_128347_("Range", finalRadius * 2.0);
        caster.getPersistentData().m_128347_("knockback", 3.0 + (3.0 * powerScale));
        caster.getPersistentData().m_128347_("effect", 1.0);
        caster.getPersistentData().m_128379_("swing", false);
        caster.getPersistentData().m_128379_("attack", true);
        RangeAttackProcedure.execute(level, centerX, centerY, centerZ, caster);

        // Knockback is rewritten after the attack so KnockbackProcedure pushes with 5 to 10
        // instead of the 3 to 6 the attack used.
        caster.getPersistentData().m_128347_("Range", finalRadius * 2.0);
        caster.getPersistentData().m_128347_("knockback", 5.0 + (5.0 * powerScale));
        KnockbackProcedure.execute(level, centerX, centerY, centerZ, caster);

        // Block destruction waits one tick and is skipped if the caster died meanwhile or the game
        // rule checked here is off.
        ValnolioOmegaMod.queueServerWork(1, () -> {
            if (!caster.m_6084_()) return;
            boolean canGrief = level.m_46469_().m_46207_(GameRules.f_46132_);
            if (canGrief) {
                caster.getPersistentData().m_128347_("BlockRange", finalRadius * 1.2);
                // Block damage is half the radius, capped at 15, so a radius of 40 still gives 15.
                caster.getPersistentData().m_128347_("BlockDamage", Math.min(finalRadius * 0.5, 15.0));
                caster.getPersistentData().m_128379_("noParticle", false);
                BlockDestroyAllDirectionProcedure.execute(level, centerX, centerY, centerZ, caster);
            }
        });

        // Five widening rings, one per tick from tick 1 to 5, at 0.3, 0.5, 0.7, 0.9 and 1.1 times
        // finalRadius, each drawn as 36 points 10 degrees apart.
        for (int wave = 0; wave < 5; wave++) {
            // This copy is needed because the lambda can only capture effectively final variables.
            final int w = wave;
            ValnolioOmegaMod.queueServerWork(1 + wave, () -> {
                double waveRadius = finalRadius * (0.3 + w * 0.2);
                for (int angle = 0; angle < 360; angle += 10) {
                    double radians = Math.toRadians(angle);
                    double offsetX = Math.cos(radians) * waveRadius;
                    double offsetZ = Math.sin(radians) * waveRadius;
                    level.m_8767_(ParticleTypes.f_123796_, centerX + offsetX, centerY, centerZ + offsetZ, 3, 0.2D, 0.5D, 0.2D, 0.05D);
                }
            });
        }
    }
}
