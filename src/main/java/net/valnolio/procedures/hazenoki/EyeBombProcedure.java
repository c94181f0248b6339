/*
 * Fires a single-use charged blast from the caster's eyes. After the eyes debuff and self-damage
 * are applied, it traces up to 64 blocks along the look. It detonates at the first block hit, or
 * at a pickable entity met before that block. The detonation reuses the shared range-attack
 * procedure through persistent-data parameters, and also destroys blocks when the game rule
 * allows.
 */
package net.valnolio.procedures.hazenoki;

import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.registry.EffectRegistry;

public class EyeBombProcedure {

    public static void execute(ServerLevel level, LivingEntity caster, float chargeRatio, int skillId) {
        // Any level of the eyes debuff blocks reuse, so there is exactly one use. The effect is
        // added below with Integer.MAX_VALUE duration.
        if (caster.m_21023_(EffectRegistry.EYES_DEBUFF.get())) {
            if (caster instanceof Player p) {
                p.m_5661_(Component.m_237113_("You have no eyes left to use!").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        caster.m_6469_(caster.m_269291_().m_269341_(), ((Double) OmegaConfigs.Hazenoki.EYE_SELF_DAMAGE.get()).floatValue());
        caster.m_7292_(new MobEffectInstance(EffectRegistry.EYES_DEBUFF.get(), Integer.MAX_VALUE, 0, false, false, true));

        float minSize = 5.5f, maxSize = 7.0f;
        // Charge scales the size from 5.5 to 7.0. At 0.5 the size is 6.25 and the damage is base ×
        // 1.25, giving an attack range of 12.5 below.
        float explosionSize = minSize + (maxSize - minSize) * chargeRatio;
        float baseDamage = ((Double) OmegaConfigs.Hazenoki.EYE_DAMAGE.get()).floatValue();
        float damage = baseDamage * (1.0f + (0.5f * chargeRatio));

        double MAX_RAYCAST_RANGE = 64.0;
        Vec3 startVec = caster.m_146892_();
        Vec3 lookVec = caster.m_20154_();
        Vec3 endVec = startVec.m_82549_(lookVec.m_82490_(MAX_RAYCAST_RANGE));

        BlockHitResult blockHitResult = level.m_45547_(new ClipContext(startVec, endVec, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, caster));
        // When nothing is struck, the hit position is the ray's end point, so the blast lands 64
        // blocks away.
        Vec3 explosionPos = blockHitResult.m_82450_();

        // Entities are only considered up to the block hit
        double hitDistSqr = startVec.m_82557_(blockHitResult.m_82450_());
        AABB searchBox = caster.m_20191_().m_82369_(lookVec.m_82490_(MAX_RAYCAST_RANGE)).m_82400_(1.0);

        // Only non-spectator, pickable entities count. A hit replaces the block position, which
        // pulls the blast onto the first entity in the beam.
        EntityHitResult entityHitResult = ProjectileUtil.m_37287_(caster, startVec, explosionPos, searchBox,
                e -> !e.m_5833_() && e.m_6087_(), hitDistSqr);

        if (entityHitResult != null) {
            explosionPos = entityHitResult.m_82450_();
        }

        // The range-attack procedure reads these keys from the caster's persistent data, so they
        // must be written before the call.
        caster.getPersistentData().m_128347_("Damage", damage);
        caster.getPersistentData().m_128347_("Range", explosionSize * 2.0);
        caster.getPersistentData().m_128347_("knockback", 1.2);
        caster.getPersistentData().m_128347_("effect", 1.0);
        caster.getPersistentData().m_128379_("swing", true);

        RangeAttackProcedure.execute(level, explosionPos.m_7096_(), explosionPos.m_7098_(), explosionPos.m_7094_(), caster);

        boolean canGrief = level.m_46469_().m_46207_(GameRules.f_46132_);
        if (canGrief) {
            // Block range equals the size and block damage is 0.7 of it. For example, size 7.0
            // gives block range 7 and damage 4.9, while the entity range above is 14.
            caster.getPersistentData().m_128347_("BlockRange", explosionSize);
            caster.getPersistentData().m_128347_("BlockDamage", explosionSize * 0.7);
            BlockDestroyAllDirectionProcedure.execute(level, explosionPos.m_7096_(), explosionPos.m_7098_(), explosionPos.m_7094_(), caster);
        }
    }
}
