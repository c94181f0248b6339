/*
 * Swaps the positions of a caster and one of its own clones. A player with the JujutsuCraft
 * variables capability first pays 50 cursed energy. The clone under the crosshair within 64 blocks
 * is chosen; failing that, the furthest owned clone in a 64-block box is used. Both are then
 * teleported to each other's old position, with sound and particles at both spots. A clone counts
 * as owned when its persistent OmegaOwnerUUID matches the caster's UUID.
 */
package net.valnolio.procedures.mitosis;

import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.Vec3;
import net.valnolio.entity.OmegaEntity;

public class DisplacementProcedure {
    public static void execute(ServerLevel serverLevel, LivingEntity owner) {
        if (owner instanceof Player player) {
            // Non-players, and players without the capability, pay nothing.
            JujutsucraftModVariables.PlayerVariables vars = player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);
            double cost = 50; // Cost of Displacement
            if (vars != null) {
                if (vars.PlayerCursePower < cost) {
                    player.m_5661_(Component.m_237113_("Not enough CE.").m_130940_(ChatFormatting.RED), true);
                    return;
                }
                // The cost is taken before the search, so it is spent even when no clone is found.
                vars.PlayerCursePower -= cost;
                vars.syncPlayerVariables(player);
            }
        }

        UUID ownerUUID = owner.m_20148_();
        OmegaEntity targetClone = null;
        
        // 1. Try to find clone under crosshair
        Vec3 eyePosition = owner.m_146892_();
        Vec3 viewVector = owner.m_20154_();
        double range = 64.0; // Max range
        Vec3 endPosition = eyePosition.m_82549_(viewVector.m_82490_(range));
        // The search box is the caster's bounding box stretched 64 blocks along the look direction
        // and grown by 1 on every side, so it covers the whole ray.
        AABB rayBox = owner.m_20191_().m_82369_(viewVector.m_82490_(range)).m_82400_(1.0D);

        // Only clones whose stored owner UUID equals the caster's pass the filter; other entities
        // on the ray are skipped rather than stopping the search.
        EntityHitResult hitResult = ProjectileUtil.m_37304_(serverLevel, owner, eyePosition, endPosition, rayBox, 
            (entity) -> entity instanceof OmegaEntity && entity.getPersistentData().m_128403_("OmegaOwnerUUID") && entity.getPersistentData().m_128342_("OmegaOwnerUUID").equals(ownerUUID));

        if (hitResult != null && hitResult.m_82443_() instanceof OmegaEntity hitClone) {
            targetClone = hitClone;
        } else {
            // 2. Fallback: Find furthest clone
            List<OmegaEntity> clones = serverLevel.m_6443_(OmegaEntity.class, new AABB(owner.m_20182_(), owner.m_20182_()).m_82400_(range), 
                (entity) -> entity.getPersistentData().m_128403_("OmegaOwnerUUID") && entity.getPersistentData().m_128342_("OmegaOwnerUUID").equals(ownerUUID));
            
            // The fallback box is 128 blocks across and centred on the caster, so its corners
            // reach beyond 64 blocks of straight-line distance.
            if (!clones.isEmpty()) {
                // Squared distances are compared; with clones at 10 and 40 blocks, the one at 40
                // is picked.
                targetClone = clones.stream().max(Comparator.comparingDouble(e -> e.m_20280_(owner))).orElse(null);
            }
        }

        if (targetClone != null) {
            // Both positions are read before either teleport, so the second move uses the caster's
            // original spot.
            Vec3 ownerPos = owner.m_20182_();
            Vec3 clonePos = targetClone.m_20182_();
            float ownerYaw = owner.m_146908_();
            float ownerPitch = owner.m_146909_();
            float cloneYaw = targetClone.m_146908_();
            float clonePitch = targetClone.m_146909_();
            
            owner.m_6021_(clonePos.f_82479_, clonePos.f_82480_, clonePos.f_82481_);
            targetClone.m_6021_(ownerPos.f_82479_, ownerPos.f_82480_, ownerPos.f_82481_);

            // FX
            serverLevel.m_6263_(null, ownerPos.f_82479_, ownerPos.f_82480_, ownerPos.f_82481_, SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0f, 1.0f);
            // Sounds and particles play at the two original positions, which after the swap hold
            // the clone and the caster respectively.
            serverLevel.m_6263_(null, clonePos.f_82479_, clonePos.f_82480_, clonePos.f_82481_, SoundEvents.f_11757_, SoundSource.PLAYERS, 1.0f, 1.0f);
            serverLevel.m_8767_(ParticleTypes.f_123760_, ownerPos.f_82479_, ownerPos.f_82480_+1, ownerPos.f_82481_, 20, 0.5, 1, 0.5, 0.1);
            serverLevel.m_8767_(ParticleTypes.f_123789_, clonePos.f_82479_, clonePos.f_82480_+1, clonePos.f_82481_, 20, 0.5, 1, 0.5, 0.1);
            
            if (owner instanceof Player p) {
                p.m_5661_(Component.m_237113_("Displacement successful.").m_130940_(ChatFormatting.AQUA), true);
            }
        } else {
            // Only players receive the failure message; any other caster ends silently.
            if (owner instanceof Player p) {
                p.m_5661_(Component.m_237113_("No clones found to swap with.").m_130940_(ChatFormatting.YELLOW), true);
            }
        }
    }
}
