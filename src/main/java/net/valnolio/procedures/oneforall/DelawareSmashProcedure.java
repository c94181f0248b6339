package net.valnolio.procedures.oneforall;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.KnockbackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

/**
 * DelawareSmashProcedure — Fires a simulated air-blast projectile.
 *
 * The caster swings the arm, then an air blast travels in their look
 * direction, advanced by scheduled server tasks.
 * On impact → air explosion (damage, knockback, blocks).
 *
 * Charge affects: damage, projectile speed, maximum range, explosion radius, recoil.
 */
public class DelawareSmashProcedure {

    /**
     * Execute: fire the air bullet from the caster's position.
     * 
     * @param charge  charge ratio 0..1
     * @param atkLvl  flat damage bonus from JJK Attack upgrades
     * @param skillId JJK skill ID of the cast
     */
    public static void execute(ServerLevel level, LivingEntity caster, float charge, float atkLvl, int skillId) {
        if (caster == null)
            return;

        // Swing the caster's arm
        caster.m_21011_(InteractionHand.MAIN_HAND, true);

        // --- Compute scaled stats ---
        float baseDmg = ((Double) OmegaConfigs.OneForAll.DELAWARE_SMASH_DAMAGE.get()).floatValue();
        // Example with a base of 10 and atkLvl 2: charge 0 gives 12 and charge 1 gives 22. charge
        // is used as given.
        float damage = baseDmg * (1.0f + charge * 1.0f) + atkLvl; // base×(1~2) + Attack levels
        double speed = 2.5 + charge * 1.5; // 2.5 → 4.0 blocks/tick
        double maxRange = 24.0 + charge * 16.0; // 24 → 40 blocks

        // --- Launch sounds & particles ---
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12317_, SoundSource.PLAYERS,
                2.0f, 0.8f);
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_11913_, SoundSource.PLAYERS,
                0.5f, 2.0f);

        // Shockwave in front of the caster's eyes
        Vec3 look = caster.m_20154_();
        // Start point and direction are fixed here, so the blast does not follow later turns of
        // the caster.
        Vec3 startPos = caster.m_146892_().m_82549_(look.m_82490_(0.5));
        for (int i = 0; i < 10; i++) {
            level.m_8767_(ParticleTypes.f_123796_,
                    startPos.f_82479_, startPos.f_82480_, startPos.f_82481_,
                    1, 0.1, 0.1, 0.1, 0.1);
        }
        level.m_8767_(ParticleTypes.f_123766_,
                startPos.f_82479_ + look.f_82479_,
                startPos.f_82480_ + look.f_82480_,
                startPos.f_82481_ + look.f_82481_,
                1, look.f_82479_, look.f_82480_, look.f_82481_, 0.0);

        // --- Self-damage (unless Vessel) ---
        boolean isVessel = caster.getCapability(OmegaPlayerDataProvider.PLAYER_DATA)
                .map(cap -> ((IOmegaPlayerData) cap).hasPhysicalTrait("Vessel"))
                .orElse(false);
        // Without the capability, orElse(false) applies, so recoil and fatigue hit the caster.
        // Example at charge 0.5: 3.5 damage and 60 ticks.
        if (!isVessel) {
            float selfDmg = 2.0f + charge * 3.0f; // 2 → 5 HP recoil
            caster.m_6469_(caster.m_269291_().m_269425_(), selfDmg);
            int stunTicks = (int) (40 + charge * 40); // 40-80 ticks of mining fatigue
            caster.m_7292_(new MobEffectInstance(MobEffects.f_19599_, stunTicks, 1));
        }
        // JJK cooldown
        int cooldownTicks = (int) (20 + charge * 20); // 20-40 ticks
        // The cooldown applies to every caster, Vessel or not; charge 0.5 gives 30 ticks.
        caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(),
                cooldownTicks, 0));

        // --- Launch the projectile ---
        fireAirBullet(level, caster, startPos, look, speed, maxRange, damage, charge);
    }

    /**
     * Tick-by-tick projectile flight, one scheduled task per tick.
     */
    private static void fireAirBullet(ServerLevel level, LivingEntity caster,
            Vec3 currentPos, Vec3 direction, double speed,
            double maxRange, float damage, float charge) {
        // Number of ticks needed to cover the full range
        int totalTicks = (int) Math.ceil(maxRange / speed);

        // We chain tasks via ValnolioOmegaMod.queueServerWork
        final boolean[] exploded = { false };
        for (int i = 0; i < totalTicks; i++) {
            // There are ceil(maxRange / speed) tasks: charge 0 gives ceil(24 / 2.5) = 10 and
            // charge 1 gives 40 / 4 = 10. Task i is queued with delay i and scans i×speed and
            // i×speed + speed/2 from the fixed start. tick copies i so the lambda captures a fixed
            // value.
            int tick = i;
            ValnolioOmegaMod.queueServerWork(tick, () -> {
                // Each task checks the caster separately, so a caster's death cuts the remaining
                // flight short.
                if (!caster.m_6084_())
                    return; // Caster died
                if (exploded[0])
                    return; // Already exploded

                // Sub-step for accuracy (check collision every half tick of travel)
                int steps = 2;
                double stepSize = speed / steps;

                for (int s = 0; s < steps; s++) {
                    // Travel forward
                    double dist = (tick * speed) + (s * stepSize);
                    // The last task at charge 0 scans 22.5 and 23.75, both inside 24.
                    if (dist > maxRange)
                        return; // Out of range

                    Vec3 scanPos = currentPos.m_82549_(direction.m_82490_(dist));
                    BlockPos bPos = BlockPos.m_274446_(scanPos);

                    // 1. Check Solid Block collision
                    if (!level.m_8055_(bPos).m_60795_() && !level.m_8055_(bPos).m_247087_()) {
                        // HIT WALL -> EXPLODE HERE
                        exploded[0] = true;
                        explode(level, caster, scanPos, damage, charge);
                        return;
                    }

                    // 2. Check Entity collision with Kill Box
                    double hitRadius = 1.0 + (charge * 0.5); // 1.0 -> 1.5 radius
                    // Growing a point box by hitRadius gives a cube 2 to 3 blocks wide centered on
                    // the scan point.
                    AABB killBox = new AABB(scanPos, scanPos).m_82400_(hitRadius);
                    List<LivingEntity> hits = level.m_45976_(LivingEntity.class, killBox);

                    for (LivingEntity hit : hits) {
                        // Any other living entity triggers the blast whatever its side; only the
                        // caster and dead entities are skipped.
                        if (hit == caster || !hit.m_6084_())
                            continue;

                        // HIT ENTITY -> EXPLODE HERE
                        exploded[0] = true;
                        explode(level, caster, scanPos, damage, charge);
                        return;
                    }

                    // 3. Visual Flight Effect (only on first step of each tick to save packets)
                    if (s == 0) {
                        // Trail particles
                        level.m_8767_(ParticleTypes.f_123759_,
                                scanPos.f_82479_, scanPos.f_82480_, scanPos.f_82481_,
                                2, 0.1, 0.1, 0.1, 0.05);
                        if (charge > 0.5) {
                            level.m_8767_(ParticleTypes.f_123797_,
                                    scanPos.f_82479_, scanPos.f_82480_, scanPos.f_82481_,
                                    1, 0, 0, 0, 0);
                        }
                    }
                }
            });
        }
    }

    /**
     * Explosion logic at the impact point.
     */
    private static void explode(ServerLevel level, LivingEntity caster, Vec3 pos, float damage, float charge) {
        float range = 2.5f + charge * 1.5f; // 2.5 → 4.0 radius

        // Explosion sounds & particles
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                SoundEvents.f_11913_, SoundSource.PLAYERS, 1.0f, 1.2f);
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                SoundEvents.f_215771_, SoundSource.PLAYERS, 1.5f, 0.8f);

        level.m_8767_(ParticleTypes.f_123812_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                1, 0, 0, 0, 0);
        level.m_8767_(ParticleTypes.f_123796_, pos.f_82479_, pos.f_82480_, pos.f_82481_,
                10, range * 0.5, range * 0.5, range * 0.5, 0.1);

        // Deal Damage (AoE)
        caster.getPersistentData().m_128347_("Damage", damage);
        // Parameters go through the caster's persistent data, written just before each call. The
        // damage pass gets Range 5 and knockback 1.5 at charge 0, and 8 and 2.5 at charge 1.
        caster.getPersistentData().m_128347_("Range", range * 2.0);
        caster.getPersistentData().m_128347_("knockback", 1.5 + charge * 1.0);
        caster.getPersistentData().m_128347_("effect", 1.0);
        caster.getPersistentData().m_128379_("swing", false);
        RangeAttackProcedure.execute(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, caster);

        // Knockback
        caster.getPersistentData().m_128347_("Range", range * 2.0);
        // Range is written again and knockback is raised to 2–3 for the separate knockback pass.
        caster.getPersistentData().m_128347_("knockback", 2.0 + charge);
        KnockbackProcedure.execute(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, caster);

        // Block Destroy (Conditional: GameRule mobGriefing)
        boolean mobGriefing = level.m_46469_().m_46207_(GameRules.f_46132_);
        if (mobGriefing) {
            // Blocks are hit only with mobGriefing on; the block radius is 0.8 × range, from 2 to
            // 3.2.
            caster.getPersistentData().m_128347_("BlockRange", range * 0.8);
            caster.getPersistentData().m_128347_("BlockDamage", 3.0 + charge * 2.0);
            caster.getPersistentData().m_128379_("noParticle", false);
            BlockDestroyAllDirectionProcedure.execute(level, pos.f_82479_, pos.f_82480_, pos.f_82481_, caster);
        }

        // Screenshake
        if (charge > 0.5) {
            // Only above half charge. At charge 1 the distances are 8 and 16 and the intensity is
            // 1.5. The packet goes to players within 32 blocks in this dimension.
            PositionedScreenshakePacket ssPacket = new PositionedScreenshakePacket(
                    10, pos, range * 2.0f, range * 4.0f, Easing.CIRC_OUT);
            ssPacket.setIntensity(0.5f + charge, 0.0f);
            LodestonePacketRegistry.LODESTONE_CHANNEL.send(
                    PacketDistributor.NEAR.with(() -> new PacketDistributor.TargetPoint(
                            pos.f_82479_, pos.f_82480_, pos.f_82481_, 32.0, level.m_46472_())),
                    ssPacket);
        }
    }
}
