/*
 * Sets off an explosion where the caster is looking, then deals a separate flat hit to chosen
 * targets nearby. A ray of up to 64 blocks finds the first block collider, and a second search
 * finds any entity nearer than that block along the same segment; the explosion goes off at the
 * nearer of the two. The mob-griefing game rule decides whether the blast breaks blocks.
 * Afterwards, each living entity near the point that LogicAttackProcedure accepts takes
 * explosionDamage from the caster.
 */
package net.valnolio.util;

import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;

public class ExplosionUtil {


    public static void raycastExplosion(LivingEntity caster, ServerLevel level, float explosionSize, float explosionDamage, int skillId) {
        final double MAX_RAYCAST_RANGE = 64;

        Vec3 startVec = caster.m_146892_();
        Vec3 lookVec = caster.m_20154_();
        Vec3 endVec = startVec.m_82549_(lookVec.m_82490_(MAX_RAYCAST_RANGE));

        BlockHitResult blockHitResult = level.m_45547_(new ClipContext(
                startVec,
                endVec,
                ClipContext.Block.COLLIDER,
                ClipContext.Fluid.NONE,
                caster
        ));

        // If no block is hit, this is the ray's end point, 64 blocks out.
        Vec3 explosionPos = blockHitResult.m_82450_();
        // The squared distance to the block hit limits the entity search, so only entities closer
        // than the block can take over as the explosion point.
        double hitDistSqr = startVec.m_82557_(blockHitResult.m_82450_());

        // The caster's box is swept along the whole look path and grown by 1, so every entity the
        // ray could pass through is a candidate.
        AABB searchBox = caster.m_20191_()
                .m_82369_(lookVec.m_82490_(MAX_RAYCAST_RANGE))
                .m_82400_(1.0);

        EntityHitResult entityHitResult = ProjectileUtil.m_37287_(
                caster,
                startVec,
                explosionPos,
                searchBox,
                (entity) -> !entity.m_5833_() && entity.m_6087_(),
                hitDistSqr
        );

        if (entityHitResult != null) {
            explosionPos = entityHitResult.m_82450_();
        }

        boolean canGrief = level.m_46469_().m_46207_(GameRules.f_46132_);
        Level.ExplosionInteraction interaction = canGrief
                ? Level.ExplosionInteraction.BLOCK
                : Level.ExplosionInteraction.NONE;

        level.m_254849_(caster, explosionPos.m_7096_(), explosionPos.m_7098_(), explosionPos.m_7094_(),
                explosionSize, interaction);

        // The damage area is a cube reaching explosionSize out on each axis, not a sphere: size 3
        // gives a 6x6x6 box whose corners lie about 5.2 blocks from the center.
        AABB damageArea = new AABB(explosionPos, explosionPos).m_82400_(explosionSize);

        DamageSource source = caster.m_269291_().m_269036_(caster, caster);
        level.m_6443_(LivingEntity.class, damageArea, (e) -> {
            // The caster is never hit; LogicAttackProcedure decides who else counts as a target.
            // The damage is the same at any distance inside the box.
            return !e.m_7306_(caster) && LogicAttackProcedure.execute(level, caster, e);
        }).forEach(target -> {
            target.m_6469_(source, explosionDamage);
        });
    }
}
