/*
 * Spawns GibEntity body-part pieces with a starting velocity and spin, and adds blood particles on
 * the server. A limb can fly along the origin's look direction, be made explosive and placed ahead
 * of the origin, or all six parts can scatter at random. The part-type constants are what
 * GibEntity receives.
 */
package net.valnolio.util;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.valnolio.entity.GibEntity;

public class OmegaGibSpawner {

    /**
     * spawnExplodedGibs loops from 0 to 5, so it relies on these six values staying contiguous.
     */
    public static final int HEAD = 0;
    public static final int LEFT_ARM = 1;
    public static final int RIGHT_ARM = 2;
    public static final int BODY = 3;
    public static final int LEFT_LEG = 4;
    public static final int RIGHT_LEG = 5;
    public static GibEntity spawnLimb(Level level, LivingEntity origin, int gibType, float speed, float upSpeed) {
        GibEntity gib = new GibEntity(level, origin, gibType);
        // Velocity is the look vector times speed, plus upSpeed on Y: looking along +X with speed
        // 0.5 and up 0.3 gives (0.5, 0.3, 0). No position is set in this method.
        gib.m_20256_(origin.m_20154_().m_82490_(speed).m_82520_(0, upSpeed, 0));
        // Spin per axis is random in [-10, 10).
        gib.pitchSpin = (level.f_46441_.m_188501_() * 20) - 10;
        gib.yawSpin = (level.f_46441_.m_188501_() * 20) - 10;
        level.m_7967_(gib);

        // Ten blood particles at 60% of the origin's height.
        spawnBloodParticles(level, origin.m_20185_(), origin.m_20186_() + (origin.m_20206_() * 0.6), origin.m_20189_(), 10);
        return gib;
    }

    public static void spawnExplosiveLimb(Level level, LivingEntity origin, int gibType, float speed, float upSpeed, float damage, float radius, double offsetY) {
        GibEntity gib = new GibEntity(level, origin, gibType);

        Vec3 view = origin.m_20154_();
        // Starts half a block ahead of the origin horizontally, raised by offsetY.
        gib.m_6034_(origin.m_20185_() + (view.f_82479_ * 0.5), origin.m_20186_() + offsetY, origin.m_20189_() + (view.f_82481_ * 0.5));

        gib.m_20256_(view.m_82490_(speed).m_82520_(0, upSpeed, 0));
        // Explosive limbs spin faster, within [-15, 15).
        gib.pitchSpin = (level.f_46441_.m_188501_() * 30) - 15;
        gib.yawSpin = (level.f_46441_.m_188501_() * 30) - 15;
        gib.setExplosive(damage, radius);
        level.m_7967_(gib);

        spawnBloodParticles(level, origin.m_20185_(), origin.m_20186_() + offsetY, origin.m_20189_(), 15);
    }

    public static void spawnExplodedGibs(Level level, LivingEntity origin, float force) {
        for(int i = 0; i <= 5; i++) {
            GibEntity gib = new GibEntity(level, origin, i);
            // X and Z fall in [-0.5, 0.5) times force, and Y in [0.2, 0.2 + 0.5 force): force 1
            // gives upward speed between 0.2 and 0.7.
            gib.m_20334_((level.f_46441_.m_188500_() - 0.5) * force, (level.f_46441_.m_188500_() * force * 0.5) + 0.2, (level.f_46441_.m_188500_() - 0.5) * force);
            level.m_7967_(gib);
        }
        spawnBloodParticles(level, origin.m_20185_(), origin.m_20186_() + 1.0, origin.m_20189_(), 50);
    }

    private static void spawnBloodParticles(Level level, double x, double y, double z, int count) {
        // Client-side levels get no particles; they are sent only through a ServerLevel.
        if (level.f_46443_) return;
        if (level instanceof ServerLevel) {
            ServerLevel serverLevel = (ServerLevel) level;
            serverLevel.m_8767_(ParticleTypes.f_123798_, x, y, z, count, 0.2, 0.2, 0.2, 0.1);
        }
    }
}
