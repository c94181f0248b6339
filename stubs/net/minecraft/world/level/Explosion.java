// Stand-in for the game's explosion: plain, not the real code.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

/** Rays from the centre lose power through blocks; living entities (but the source) in twice the radius are hurt by distance, and blocks reached may break. */
public class Explosion {
    private final Level level;
    private final Entity source;
    private final DamageSource damageSource;
    private final ExplosionDamageCalculator calculator;
    private final double x, y, z;
    private final float radius;
    private final BlockInteraction interaction;
    private final List<BlockPos> toBlow = new ArrayList<>();

    /**
     * The fire flag is ignored here, while in the game it sets fire to blocks around the blast.
     */
    public Explosion(Level level, Entity source, DamageSource damageSource, ExplosionDamageCalculator calculator,
                     double x, double y, double z, float radius, boolean fire, BlockInteraction interaction) {
        this.level = level; this.source = source; this.x = x; this.y = y; this.z = z; this.radius = radius; this.interaction = interaction;
        this.damageSource = damageSource != null ? damageSource : level.m_269111_().m_269036_(source, source);
        this.calculator = calculator != null ? calculator : new ExplosionDamageCalculator();
    }

    public List<BlockPos> m_46081_() { return toBlow; }
    public boolean m_254884_() { return interaction != BlockInteraction.KEEP; }

    /** Collects the blocks the rays reach and hurts the living entities in range. */
    public void m_46061_() {
        Set<BlockPos> found = new LinkedHashSet<>();
        int n = 16;
        for (int i = 0; i < n; i++) for (int j = 0; j < n; j++) for (int k = 0; k < n; k++) {
            if (i != 0 && i != n - 1 && j != 0 && j != n - 1 && k != 0 && k != n - 1) continue;
            Vec3 dir = new Vec3(i / 15.0 * 2 - 1, j / 15.0 * 2 - 1, k / 15.0 * 2 - 1).m_82541_().m_82490_(0.3);
            float power = radius * (0.7f + level.f_46441_.m_188501_() * 0.6f);
            for (Vec3 p = new Vec3(x, y, z); power > 0; p = p.m_82549_(dir), power -= 0.225f) {
                BlockPos pos = BlockPos.m_274446_(p);
                if (!level.m_46739_(pos)) break;
                BlockState state = level.m_8055_(pos);
                Optional<Float> resistance = calculator.m_6617_(this, level, pos, state, level.m_6425_(pos));
                if (resistance.isPresent()) power -= (resistance.get() + 0.3f) * 0.3f;
                if (power > 0 && !state.m_60795_() && calculator.m_6714_(this, level, pos, state, power)) found.add(pos);
            }
        }
        toBlow.addAll(found);
        double reach = radius * 2;
        Vec3 centre = new Vec3(x, y, z);
        // Unlike the game, only living entities are hit, and damage and push ignore how much of
        // the entity the blast can see, where the game scales both by that exposure.
        for (LivingEntity e : level.m_6443_(LivingEntity.class, new AABB(centre, centre).m_82400_(reach + 1), o -> o != source)) {
            double dist = e.m_20182_().m_82554_(centre) / reach;
            if (dist > 1) continue;
            e.m_6469_(damageSource, (float) ((1 - dist) * (1 - dist) * 3.5 * reach + 1));
            Vec3 push = e.m_20182_().m_82546_(centre).m_82541_().m_82490_(1 - dist);
            e.m_20256_(e.m_20184_().m_82549_(push));
        }
    }

    /** Breaks the collected blocks when this explosion interacts with blocks. */
    public void m_46075_(boolean particles) {
        if (!m_254884_() || level.f_46443_) return;
        for (BlockPos pos : toBlow) {
            BlockState state = level.m_8055_(pos);
            // Unlike the game, a block whose canDropFromExplosion is false is left standing, and
            // no drops, sound or particles come from any block.
            if (!state.m_60795_() && state.canDropFromExplosion(level, pos, this)) state.onBlockExploded(level, pos, this);
        }
    }

    public enum BlockInteraction { KEEP, DESTROY, DESTROY_WITH_DECAY }
}
