/*
 * Beneficial effect that, on one call in four, spawns one red dust particle beside each side of a
 * point just ahead of and below the entity's eye position. The timing comes from the entity's
 * f_19797_ counter, the direction comes from its look vector, and m_6584_ returns true for every
 * duration and amplifier. The amplifier is ignored.
 */
package net.valnolio.effect;

import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectCategory;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.Vec3;

import org.joml.Vector3f;

public class HazenokiPunchModeEffect extends MobEffect {

    /**
     * Pure red (RGB 1, 0, 0) at scale 1.0, built once and shared by both particle calls.
     */
    private static final DustParticleOptions RED_DUST =
            new DustParticleOptions(new Vector3f(1.0f, 0.0f, 0.0f), 1.0f);

    public HazenokiPunchModeEffect() {
        super(MobEffectCategory.BENEFICIAL, 0xFF4500);
    }

    @Override
    public void m_6742_(LivingEntity entity, int amplifier) {
        if (entity.m_9236_().f_46443_) return;

        // With f_19797_ at 8 the body runs, while at 9, 10 and 11 it returns, so particles appear
        // on every fourth value of the counter.
        if (entity.f_19797_ % 4 != 0) return;

        // This cast relies on the f_46443_ guard above having already returned.
        ServerLevel level = (ServerLevel) entity.m_9236_();

        Vec3 look = entity.m_20154_();
        // Crossing the look vector with straight up gives a horizontal sideways axis, normalised
        // so that the 0.3 offsets below are measured in blocks.
        Vec3 right = look.m_82537_(new Vec3(0, 1, 0)).m_82541_();

        // The point sits 0.5 along the look direction from m_146892_ and then 0.4 lower, so it
        // follows where the entity faces.
        Vec3 handPos = entity.m_146892_()
                .m_82549_(look.m_82490_(0.5))
                .m_82492_(0, 0.4, 0);

        Vec3 rightHand = handPos.m_82549_(right.m_82490_(0.3));
        Vec3 leftHand = handPos.m_82546_(right.m_82490_(0.3));

        // Count 1 with zero spread and zero speed puts exactly one particle at each hand point.
        level.m_8767_(RED_DUST, rightHand.f_82479_, rightHand.f_82480_, rightHand.f_82481_,
                1, 0, 0, 0, 0);
        level.m_8767_(RED_DUST, leftHand.f_82479_, leftHand.f_82480_, leftHand.f_82481_,
                1, 0, 0, 0, 0);
    }

    @Override
    public boolean m_6584_(int duration, int amplifier) {
        return true;
    }
}
