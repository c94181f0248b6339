/*
 * Runs the self-destruct as a timed sequence on the server work queue. A 40-tick rising sound
 * comes first. At tick 40 there is a flash, a RangeAttackProcedure hit and, when the game rule
 * allows, block destruction. m_6074_ is called on the caster at tick 45. Later stages follow: a
 * shockwave ring from tick 100, a mushroom cloud from 220 and a low-damage radiation field from
 * 320. Radius, damage, knockback and shake all derive from one scale factor set by chantLevel. The
 * delayed lambdas capture the epicenter computed at cast time, so every stage is placed there.
 */
package net.valnolio.procedures.hazenoki;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.PacketDistributor;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.config.OmegaConfigs;

import team.lodestar.lodestone.network.screenshake.PositionedScreenshakePacket;
import team.lodestar.lodestone.registry.common.LodestonePacketRegistry;
import team.lodestar.lodestone.systems.easing.Easing;

/**
 * Atomic Bomb (Self-Destruct) - Hazenoki. Mechanics: 3-stage incantation.
 * On activation, creates an atomic explosion: flash, expanding shockwave
 * ring, mushroom cloud and a lingering radiation damage field. Radius and
 * damage scale with chant level; the caster dies shortly after detonation.
 */
public class SelfDestructProcedure {

    /**
     * Execute the self-destruct atomic explosion.
     * 
     * @param level      The server level
     * @param caster     The caster initiating self-destruct
     * @param skillId    The technique ID
     * @param chantLevel The fully incanted stages determining explosion spectacle
     */
    public static void execute(ServerLevel level, LivingEntity caster, int skillId, int chantLevel) {
        performAtomicExplosion(level, caster, skillId, chantLevel);
    }

    /**
     * Creates a nuclear-style explosion with blast wave, mushroom cloud, radiation,
     * and screen-shake. Scaled based on chant level. If chantLevel == 0, still
     * kills caster.
     */
    private static void performAtomicExplosion(ServerLevel level, LivingEntity caster, int skillId, int chantLevel) {
        Vec3 epicenter = caster.m_20182_();
        float maxRadius = OmegaConfigs.Hazenoki.SELF_DESTRUCT_RADIUS.get().floatValue();
        float configuredMaxDamage = OmegaConfigs.Hazenoki.SELF_DESTRUCT_DAMAGE.get().floatValue();

        int totalChantStages = 3;
        // The scale rises linearly from 0.75 with no chant to 1.0 at three stages; for example,
        // chantLevel 2 gives 0.75 + 0.25 * 2/3 ≈ 0.917, so a configured radius of 30 becomes about
        // 27.5.
        float visualScale = 0.75f + (0.25f * (chantLevel / (float) totalChantStages));

        float finalRadius = maxRadius * visualScale;
        // Damage follows the same 0.75-to-1.0 curve in double precision, so even with chantLevel 0
        // the blast deals three quarters of the configured damage.
        double damageMultiplier = 0.75 + 0.25 * (chantLevel / (double) totalChantStages);
        float finalDamage = (float) (configuredMaxDamage * damageMultiplier);

        // The sound ramp is queued first at delays 0 to 39 and ends just before the detonation
        // task at delay 40.
        createPreDetonationEffects(level, epicenter);

        // These three 60-tick effects, at amplifiers 255, 0 and 255, span the 45 ticks before
        // m_6074_ runs; the two false flags make them non-ambient and hide their particles.
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, 60, 255, false, false));
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19619_, 60, 0, false, false));
        caster.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 60, 255, false, false));

        // The shake lasts 100 ticks, using distances of 3 and 6 times finalRadius, with intensity
        // values 1 + 1.5 * visualScale (2.5 at full chant) and 0; it is sent only to clients
        // within 128 blocks of the epicenter in this dimension.
        PositionedScreenshakePacket packet = new PositionedScreenshakePacket(100, epicenter, finalRadius * 3,
                finalRadius * 6);
        packet.setIntensity(1.0f + (1.5f * visualScale), 0f);
        packet.setEasing(Easing.CIRC_OUT);
        LodestonePacketRegistry.LODESTONE_CHANNEL.send(PacketDistributor.NEAR
                .with(() -> new PacketDistributor.TargetPoint(epicenter.f_82479_, epicenter.f_82480_,
                        epicenter.f_82481_, 128.0, level.m_46472_())),
                packet);

        // RangeAttackProcedure and BlockDestroyAllDirectionProcedure take no size arguments, so
        // Damage, Range, knockback and the block values are written to the caster's persistent
        // data before each call. Range is twice finalRadius, while BlockRange is finalRadius
        // itself.
        ValnolioOmegaMod.queueServerWork(40, () -> {
            createNuclearFlash(level, epicenter, finalRadius);

            caster.getPersistentData().m_128347_("Damage", finalDamage);
            caster.getPersistentData().m_128347_("Range", finalRadius * 2.0);
            caster.getPersistentData().m_128347_("knockback", 2.0 + 3.0 * visualScale);
            caster.getPersistentData().m_128347_("effect", 1.0);
            caster.getPersistentData().m_128379_("swing", false);

            RangeAttackProcedure.execute(level, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_, caster);

            // Blocks are destroyed only when the f_46132_ game rule is on; BlockDamage is capped
            // at 20, so it stops growing once the radius passes about 26.7.
            boolean canGrief = level.m_46469_().m_46207_(GameRules.f_46132_);
            if (canGrief) {
                caster.getPersistentData().m_128347_("BlockRange", finalRadius);
                caster.getPersistentData().m_128347_("BlockDamage", Math.min(finalRadius * 0.75, 20.0));
                BlockDestroyAllDirectionProcedure.execute(level, epicenter.f_82479_, epicenter.f_82480_,
                        epicenter.f_82481_, caster);
            }
        });

        // This task runs five ticks after the detonation task, so the caster is still present for
        // the attack and block calls.
        ValnolioOmegaMod.queueServerWork(45, () -> {
            caster.m_6074_();
        });

        ValnolioOmegaMod.queueServerWork(100, () -> {
            // The shockwave is started at tick 100 but queues its own frames relative to that
            // moment, so the ring animates from tick 100 to 159.
            createExpandingShockwave(level, epicenter, finalRadius, finalDamage,
                    caster.m_269291_().m_269036_(caster, caster));
        });

        // Cloud frames run from tick 220 to 339, while radiation pulses start at 320, so the two
        // stages overlap.
        ValnolioOmegaMod.queueServerWork(220, () -> {
            createMushroomCloud(level, epicenter, finalRadius);
        });

        ValnolioOmegaMod.queueServerWork(320, () -> {
            createRadiationEffects(level, epicenter, finalRadius);
        });
    }

    /**
     * Plays a rising sound every 5 ticks during the 40 ticks before detonation,
     * growing louder and higher in pitch.
     */
    private static void createPreDetonationEffects(ServerLevel level, Vec3 epicenter) {
        // Forty tasks are queued, but only delays divisible by 5 play a sound, giving eight plays;
        // at i = 20 the intensity is 0.5, the pitch 1.25 and the volume 2.5.
        for (int i = 0; i < 40; i++) {
            final int finalI = i;
            ValnolioOmegaMod.queueServerWork(i, () -> {
                double intensity = finalI / 40.0;

                if (finalI % 5 == 0) {
                    float pitch = 0.5f + ((float) intensity * 1.5f);
                    float volume = 1.0f + ((float) intensity * 3.0f);
                    level.m_6263_(null, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_,
                            SoundEvents.f_11739_, SoundSource.PLAYERS, volume, pitch);
                }
            });
        }
    }

    /**
     * Creates the detonation flash: a sound scaled by radius and two particles.
     */
    private static void createNuclearFlash(ServerLevel level, Vec3 epicenter, float radius) {
        // Volume grows with the radius's share of the configured maximum, which is visualScale,
        // giving 16 at full chant and 13 with none.
        level.m_6263_(null, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_,
                SoundEvents.f_11913_, SoundSource.BLOCKS,
                4.0f + (12.0f * (radius / OmegaConfigs.Hazenoki.SELF_DESTRUCT_RADIUS.get().floatValue())), 0.5f);

        // Each flash particle is sent once at the epicenter with zero spread and zero speed.
        level.m_8767_(ParticleTypes.f_123812_, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_, 1, 0, 0, 0,
                0);

        level.m_8767_(ParticleTypes.f_123747_, epicenter.f_82479_, epicenter.f_82480_, epicenter.f_82481_, 1, 0, 0, 0,
                0);
    }

    /**
     * Creates an expanding shockwave ring of particles over 60 ticks.
     */
    private static void createExpandingShockwave(ServerLevel level, Vec3 epicenter, float explosionRadius,
            float maxDamage, DamageSource source) {
        int shockwaveDuration = 60;
        // The ring starts at 40 percent of the radius and eases outward by progress^0.7, which
        // moves fast early and slows near the edge; t stops at 59, so the last frame falls just
        // short of the full radius.
        float startRadius = explosionRadius * 0.4f;

        for (int t = 0; t < shockwaveDuration; t++) {
            final int finalT = t;
            ValnolioOmegaMod.queueServerWork(t, () -> {
                double progress = finalT / (double) shockwaveDuration;
                double currentRadius = startRadius + ((explosionRadius - startRadius) * Math.pow(progress, 0.7));

                // Particles are spawned at 12 per block of radius, so a 30-block ring gets 360,
                // spaced evenly by angle just above the epicenter's height.
                int ringParticles = (int) (currentRadius * 12);
                for (int i = 0; i < ringParticles; i++) {
                    double angle = (i / (double) ringParticles) * Math.PI * 2;
                    double x = epicenter.f_82479_ + Math.cos(angle) * currentRadius;
                    double z = epicenter.f_82481_ + Math.sin(angle) * currentRadius;

                    level.m_8767_(ParticleTypes.f_123796_, x, epicenter.f_82480_ + 0.1, z, 1, 0.1, 0.05, 0.1, 0.05);
                }
            });
        }
    }

    /**
     * Creates a mushroom cloud effect. Stem goes up, cap spreads out in the
     * second half of the animation.
     */
    private static void createMushroomCloud(ServerLevel level, Vec3 epicenter, float explosionRadius) {
        int cloudDuration = 120;

        for (int t = 0; t < cloudDuration; t++) {
            final int currentTick = t;
            ValnolioOmegaMod.queueServerWork(t, () -> {
                // The stem top climbs linearly to 1.5 times the radius over 120 frames; every
                // third frame adds 8 particles at random heights below it, and their horizontal
                // spread narrows toward the top.
                double progress = currentTick / (double) cloudDuration;
                double stemHeight = progress * (explosionRadius * 1.5);
                if (currentTick % 3 == 0) {
                    for (int i = 0; i < 8; i++) {
                        double height = Math.random() * stemHeight;
                        double spread = (1.0 - height / stemHeight) * explosionRadius * 0.2;
                        double angle = Math.random() * Math.PI * 2;

                        level.m_8767_(ParticleTypes.f_123777_,
                                epicenter.f_82479_ + Math.cos(angle) * spread * Math.random(),
                                epicenter.f_82480_ + height, epicenter.f_82481_ + Math.sin(angle) * spread * Math.random(),
                                1, 0.2, 0.3, 0.2, 0.03);
                    }
                }

                // The cap appears only on frames 61 to 119, where capProgress climbs from near 0
                // toward 1, widening the ring toward 0.6 of the radius at 85 percent of the stem
                // height.
                if (progress > 0.5) {
                    double capProgress = (progress - 0.5) / 0.5;
                    double capRadius = explosionRadius * 0.6 * capProgress;
                    double capHeight = stemHeight * 0.85;

                    // The cap uses six particles per block of cap radius, each placed at 80 to 100
                    // percent of it and jittered up to one block up or down.
                    int capParticles = (int) (capRadius * 6);
                    for (int i = 0; i < capParticles; i++) {
                        double angle = (i / (double) capParticles) * Math.PI * 2;
                        double r = capRadius * (0.8 + Math.random() * 0.2);

                        level.m_8767_(ParticleTypes.f_123755_, epicenter.f_82479_ + Math.cos(angle) * r,
                                epicenter.f_82480_ + capHeight + (Math.random() - 0.5) * 2,
                                epicenter.f_82481_ + Math.sin(angle) * r, 1, 0.3, 0.2, 0.3, 0.01);
                    }
                }
            });
        }
    }

    /**
     * Creates a radiation-like damage field that affects entities in the area.
     * Entities in the radiation field take damage over time.
     */
    private static void createRadiationEffects(ServerLevel level, Vec3 epicenter, float explosionRadius) {
        // There are five pulses at delays 0, 20, 40, 60 and 80 after this runs, which are ticks
        // 320 to 400 of the sequence.
        for (int t = 0; t < 100; t += 20) {
            ValnolioOmegaMod.queueServerWork(t, () -> {
                AABB area = new AABB(epicenter, epicenter).m_82400_(explosionRadius);

                // The distance check keeps only entities strictly inside a sphere of
                // explosionRadius around the epicenter, trimming the box query.
                level.m_45976_(LivingEntity.class, area).forEach(target -> {
                    double dist = target.m_20182_().m_82554_(epicenter);
                    if (dist < explosionRadius) {
                        // Damage falls linearly from 1 at the centre to 0 at the edge, so an
                        // entity halfway out takes 0.5 per pulse and at most 2.5 over the five
                        // pulses.
                        float radiationDamage = 1.0f * (1.0f - (float) (dist / explosionRadius));
                        target.m_6469_(level.m_269111_().m_269425_(), radiationDamage);
                    }
                });
            });
        }
    }
}
