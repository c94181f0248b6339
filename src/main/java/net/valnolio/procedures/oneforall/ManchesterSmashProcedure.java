/*
 * Runs a two-phase leaping smash. execute launches the caster up and forward, then monitorFlight
 * re-queues itself one server tick at a time to play animations and trail particles. Once the
 * caster is back on the ground, executeImpact fires the area attack. State between these steps
 * lives in the caster's persistent data under the TAG_ keys (charge, damage bonus, dive and
 * animation flags), plus the in-memory LEAPING set. A dive comes from a player's second
 * activation, or happens automatically for an AllMightEntity near the top of its arc. It forces a
 * fast descent and raises impact damage and reach by 20%.
 */
package net.valnolio.procedures.oneforall;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.KnockbackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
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
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.entity.AllMightEntity;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.S2COmegaPlayAnimationPacket;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public class ManchesterSmashProcedure {

    /**
     * Keys shared by execute, monitorFlight and executeImpact. All five are removed when the
     * impact lands, but an aborted or timed-out flight removes only TAG_ACTIVE.
     */
    private static final String TAG_ACTIVE = "omega_ofa_manchester_active";
    private static final String TAG_CHARGE = "omega_ofa_manchester_charge";
    private static final String TAG_BONUS = "omega_ofa_manchester_bonus";
    private static final String TAG_DIVING = "omega_ofa_manchester_diving";
    private static final String TAG_FALL_ANIM_PLAYED = "omega_ofa_manchester_fall_anim";

    // Casters whose flight is being monitored in this session; saved flags alone do not count.
    private static final Set<LivingEntity> LEAPING = Collections.newSetFromMap(new WeakHashMap<>());

    /**
     * Only a Player can trigger the dive here, by activating again while its leap is still
     * monitored (isLeaping). An AllMightEntity dives on its own from monitorFlight instead.
     */
    public static void execute(ServerLevel world, LivingEntity caster, float chargeRatio, float attackDamageBonus, int skill) {
        // A null caster returns before any state is written.
        if (caster == null) return;

        // A second activation by a player while airborne turns the leap into a dive
        if (caster instanceof Player player && isLeaping(player)) {
            performDive(world, player);
            return;
        }

        // Swings the main hand as the leap starts.
        caster.m_21011_(InteractionHand.MAIN_HAND, true);

        // Flags are written before launch so that monitorFlight, started at the end of this
        // method, finds TAG_ACTIVE set. The dive and fall-animation flags are reset because a
        // flight that ended without an impact leaves them behind.
        caster.getPersistentData().m_128379_(TAG_ACTIVE, true);
        // Joining LEAPING, together with TAG_ACTIVE, is what makes isLeaping true, so a player's
        // next activation dives instead of leaping again.
        LEAPING.add(caster);
        caster.getPersistentData().m_128350_(TAG_CHARGE, chargeRatio);
        caster.getPersistentData().m_128350_(TAG_BONUS, attackDamageBonus);
        caster.getPersistentData().m_128379_(TAG_DIVING, false);
        caster.getPersistentData().m_128379_(TAG_FALL_ANIM_PLAYED, false);

        if (caster instanceof AllMightEntity allMight) {
            allMight.setAnimation("has_jumped");
        } else if (caster instanceof Player p) {
            PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), "has_jumped"), p);
        }

        // Size is fixed here and passed through every monitorFlight call into executeImpact, where
        // it scales particle counts and spread.
        double size = ReturnEntitySizeProcedure.execute(caster);
        // Charge adds up to 0.7 to vertical speed and 0.4 to the horizontal scale. At chargeRatio
        // 0 the launch is 1.8 up with the look direction's horizontal part times 0.8; at 1.0 it is
        // 2.5 up and times 1.2.
        double power = 1.8 + (0.7 * chargeRatio);
        double pushPower = 0.8 + (0.4 * chargeRatio);

        // Only the horizontal look components are used, so vertical speed comes from power
        // regardless of pitch.
        Vec3 launch = new Vec3(caster.m_20154_().f_82479_ * pushPower, power, caster.m_20154_().f_82481_ * pushPower);

        caster.m_20256_(launch);
        // Marks the new velocity for sending to clients and clears fall distance so the leap
        // starts from zero.
        caster.f_19864_ = true;
        caster.f_19789_ = 0;

        world.m_5594_(null, caster.m_20183_(),
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.firework_rocket.launch")),
                SoundSource.PLAYERS, 1.5f, 1.4f);

        world.m_8767_(ParticleTypes.f_123797_, caster.m_20185_(), caster.m_20227_(0.5), caster.m_20189_(), (int) (15 * size), 0.3, 0.3, 0.3, 0.5);
        world.m_8767_(ParticleTypes.f_123747_, caster.m_20185_(), caster.m_20227_(0.5), caster.m_20189_(), 1, 0, 0, 0, 0);

        // Monitoring starts at tick 0 on the launch tick. The landing check waits until tick 6, so
        // a caster still touching the ground now does not impact at once.
        monitorFlight(world, caster, size, 0);
    }

    /** True while this caster's leap is being monitored; a flag saved from an earlier session does not count. */
    public static boolean isLeaping(LivingEntity caster) {
        return caster.getPersistentData().m_128471_(TAG_ACTIVE) && LEAPING.contains(caster);
    }

    /**
     * Setting TAG_DIVING first stops the AllMightEntity auto-dive check from firing again. Marking
     * the fall animation as played keeps the falling-velocity check in monitorFlight from
     * resending the pose.
     */
    private static void performDive(ServerLevel world, LivingEntity caster) {
        caster.getPersistentData().m_128379_(TAG_DIVING, true);

        if (caster instanceof AllMightEntity allMight) {
            allMight.setAnimation("doing_axe_kick_pose");
        } else if (caster instanceof Player p) {
            PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), "doing_axe_kick_pose"), p);
        }
        caster.getPersistentData().m_128379_(TAG_FALL_ANIM_PLAYED, true);

        Vec3 currentVel = caster.m_20184_();

        // Keeps 30% of horizontal speed and forces -4.0 vertical. For example, a horizontal
        // velocity of (1.0, 0.5) becomes (0.3, 0.15).
        caster.m_20334_(currentVel.f_82479_ * 0.3, -4.0, currentVel.f_82481_ * 0.3);
        caster.f_19864_ = true;
        caster.f_19789_ = 0;

        world.m_5594_(null, caster.m_20183_(), SoundEvents.f_11893_, SoundSource.PLAYERS, 1.5f, 0.5f);
        world.m_5594_(null, caster.m_20183_(), SoundEvents.f_12558_, SoundSource.PLAYERS, 2.0f, 0.1f);

        world.m_8767_(ParticleTypes.f_123796_, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), 10, 0.2, 0.2, 0.2, 0.5);
        world.m_8767_(ParticleTypes.f_123766_, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), 1, 0, 0, 0, 0);
    }

    /**
     * Runs once per server tick through queueServerWork until the caster dies, TAG_ACTIVE is
     * cleared, tick 101 is reached or the caster lands. Every exit except the landing clears the
     * animation.
     */
    private static void monitorFlight(ServerLevel world, LivingEntity caster, double size, int ticks) {
        // A dead caster or a cleared active flag ends the flight with no impact.
        if (!caster.m_6084_() || !caster.getPersistentData().m_128471_(TAG_ACTIVE)) {
            caster.getPersistentData().m_128473_(TAG_ACTIVE);
            if (caster instanceof AllMightEntity allMight) {
                allMight.setAnimation("");
            } else if (caster instanceof Player p) {
                PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), ""), p);
            }
            return;
        }

        // Timeout: a flight still running at tick 101 is dropped without an impact. Charge, bonus
        // and flags stay stored until the next execute overwrites or resets them.
        if (ticks > 100) {
            caster.getPersistentData().m_128473_(TAG_ACTIVE);
            if (caster instanceof AllMightEntity allMight) {
                allMight.setAnimation("");
            } else if (caster instanceof Player pl) {
                PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(pl.m_19879_(), ""), pl);
            }
            return;
        }

        // Plays the kick pose once on the way down, when vertical speed is below -0.1. The flag
        // stops it being resent every tick.
        if (caster.m_20184_().f_82480_ < -0.1 && !caster.getPersistentData().m_128471_(TAG_FALL_ANIM_PLAYED)) {

            if (caster instanceof AllMightEntity allMight) {
                allMight.setAnimation("doing_axe_kick_pose");
            } else if (caster instanceof Player p) {
                PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), "doing_axe_kick_pose"), p);
            }
            caster.getPersistentData().m_128379_(TAG_FALL_ANIM_PLAYED, true);
        }

        // An AllMightEntity dives on its own once vertical speed drops under 0.1, near the apex.
        // Because performDive sets TAG_DIVING, this happens only once per leap.
        if (!caster.getPersistentData().m_128471_(TAG_DIVING) && caster instanceof AllMightEntity) {
            if (caster.m_20184_().f_82480_ < 0.1) {
                performDive(world, caster);
            }
        }

        Vec3 p = caster.m_20182_();
        // The trail sits half a block behind the look direction and half a block above the feet.
        Vec3 look = caster.m_20154_().m_82490_(-0.5);
        world.m_8767_(ParticleTypes.f_123796_, p.f_82479_ + look.f_82479_, p.f_82480_ + 0.5, p.f_82481_ + look.f_82481_, 2, 0.2, 0.2, 0.2, 0.05);

        // The second particle burst runs on even ticks only, 3 per unit of size truncated to an
        // int.
        if (ticks % 2 == 0) {
            world.m_8767_(ParticleTypes.f_123797_, p.f_82479_, p.f_82480_ + 0.5, p.f_82481_, (int) (3 * size), 0.1, 0.1, 0.1, 0.2);
        }

        // Landing counts only after tick 5. Otherwise the next check is queued one tick later with
        // ticks + 1.
        if (ticks > 5 && caster.m_20096_()) {
            executeImpact(world, caster, size);
        } else {
            ValnolioOmegaMod.queueServerWork(1, () -> monitorFlight(world, caster, size, ticks + 1));
        }
    }

    /**
     * Reads charge, bonus and the dive flag before clearing every TAG_ key. That clearing turns
     * isLeaping false, so the next activation starts a fresh leap.
     */
    private static void executeImpact(ServerLevel world, LivingEntity caster, double size) {
        float chargeRatio = caster.getPersistentData().m_128457_(TAG_CHARGE);
        float attackDamageBonus = caster.getPersistentData().m_128457_(TAG_BONUS);
        boolean wasDiving = caster.getPersistentData().m_128471_(TAG_DIVING);

        caster.getPersistentData().m_128473_(TAG_ACTIVE);
        caster.getPersistentData().m_128473_(TAG_CHARGE);
        caster.getPersistentData().m_128473_(TAG_BONUS);
        caster.getPersistentData().m_128473_(TAG_DIVING);
        caster.getPersistentData().m_128473_(TAG_FALL_ANIM_PLAYED);

        if (caster instanceof AllMightEntity allMight) {
            allMight.setAnimation("axed_kick");
        } else if (caster instanceof Player p) {
            PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), "axed_kick"), p);
        }

        // Example with config base B, chargeRatio 1.0 and a dive: chargeMult 1.5 and diveMult 1.2
        // give 1.8B plus the bonus. At charge 0 with no dive the damage is just B plus the bonus.
        float base = OmegaConfigs.OneForAll.MANCHESTER_SMASH_DAMAGE.get().floatValue();
        float chargeMult = 1.0f + (0.5f * chargeRatio);
        float diveMult = wasDiving ? 1.2f : 1.0f;
        float damage = (base * chargeMult * diveMult) + attackDamageBonus;

        // For the same case powerScale is 1.8 × 1.2 = 2.16. That gives range 12.96, knockback 4.32
        // for the range attack and 6.48 for the knockback pass, and block range 8.64 with block
        // damage 10.8.
        double powerScale = (1.0 + (0.8 * chargeRatio)) * diveMult;

        double x = caster.m_20185_();
        double y = caster.m_20186_();
        double z = caster.m_20189_();

        world.m_5594_(null, caster.m_20183_(),
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.generic.explode")),
                SoundSource.PLAYERS, 3.0f, 0.8f);
        world.m_5594_(null, caster.m_20183_(),
                ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("entity.warden.sonic_boom")),
                SoundSource.PLAYERS, 2.5f, 0.6f);

        world.m_8767_(ParticleTypes.f_123747_, x, y, z, 1, 0, 0, 0, 0);
        world.m_8767_(ParticleTypes.f_123812_, x, y, z, 1, 0, 0, 0, 0);

        world.m_8767_(ParticleTypes.f_123797_, x, y, z, (int) (60 * powerScale * size), 3.0 * size, 1.0 * size, 3.0 * size, 1.2);
        world.m_8767_(ParticleTypes.f_123759_, x, y, z, (int) (40 * powerScale * size), 2.5 * size, 0.5, 2.5 * size, 0.3);

        // Parameters are written into the caster's persistent data just before each call, since
        // each call passes only the world, the impact position and the caster.
        caster.getPersistentData().m_128347_("Damage", damage);
        caster.getPersistentData().m_128347_("Range", 6.0 * powerScale);
        caster.getPersistentData().m_128347_("knockback", 2.0 * powerScale);
        caster.getPersistentData().m_128347_("effect", 1);
        caster.getPersistentData().m_128379_("swing", false);
        caster.getPersistentData().m_128379_("attack", true);

        RangeAttackProcedure.execute(world, x, y, z, caster);

        // Before the separate knockback pass, knockback is rewritten at 3.0 × powerScale, above
        // the 2.0 × powerScale given to the range attack.
        caster.getPersistentData().m_128347_("Range", 6.0 * powerScale);
        caster.getPersistentData().m_128347_("knockback", 3.0 * powerScale);
        KnockbackProcedure.execute(world, x, y, z, caster);

        // Block destruction runs only when the game rule checked here is enabled.
        if (world.m_46469_().m_46207_(GameRules.f_46132_)) {
            caster.getPersistentData().m_128347_("BlockRange", 4.0 * powerScale);
            caster.getPersistentData().m_128347_("BlockDamage", 5.0 * powerScale);
            caster.getPersistentData().m_128379_("noParticle", false);

            BlockDestroyAllDirectionProcedure.execute(world, x, y, z, caster);
        }

        // Three rings at radius 2.0, 3.5 and 5.0, drawn 0, 2 and 4 ticks later. Each has 24
        // points, one every 15 degrees, around the impact position captured above.
        for (int w = 0; w < 3; w++) {
            double radius = 2.0 + (w * 1.5);
            final int delay = w * 2;
            ValnolioOmegaMod.queueServerWork(delay, () -> {
                for(int ang = 0; ang < 360; ang+=15) {
                    double rad = Math.toRadians(ang);
                    double rx = x + Math.cos(rad) * radius;
                    double rz = z + Math.sin(rad) * radius;
                    world.m_8767_(ParticleTypes.f_123796_, rx, y + 0.2, rz, 1, 0.1, 0.1, 0.1, 0.02);
                }
            });
        }

        // A caster without the capability counts as not Vessel.
        boolean isVessel = caster.getCapability(OmegaPlayerDataProvider.PLAYER_DATA)
                .map(cap -> cap.hasPhysicalTrait("Vessel")).orElse(false);

        if (!isVessel) {
            // Recoil scales with charge: at chargeRatio 0.5 the caster takes 4.5 damage and is
            // slowed for 80 ticks. Having the Vessel trait skips both.
            float selfDmg = 3.0f + (3.0f * chargeRatio);
            caster.m_6469_(caster.m_269291_().m_269425_(), selfDmg);
            int slowDuration = (int)(60 + (40 * chargeRatio));
            caster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, slowDuration, 0));
        }

        // The combat cooldown runs 120 to 180 ticks, for example 150 at chargeRatio 0.5, and
        // applies to Vessel casters too.
        int cd = (int) (120 + (60 * chargeRatio));
        caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(), cd, 0));

        // The impact animation is cleared 10 ticks later, only if the caster is still alive.
        ValnolioOmegaMod.queueServerWork(10, () -> {
            if (caster.m_6084_()) {
                if (caster instanceof AllMightEntity allMight) {
                    allMight.setAnimation("");
                } else if (caster instanceof Player p) {
                    PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), ""), p);
                }
            }
        });
    }
}
