/*
 * Merges the caster's own clones within a small radius back into the caster. Each clone heals the
 * caster by half its current health. The first clone found above 90% health also grants a
 * MobEffects.f_19617_ effect for 1200 ticks. Every absorbed clone shows particles and is
 * discarded, then sounds play and players get a count of how many were absorbed.
 */
package net.valnolio.procedures.mitosis;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.AABB;
import net.valnolio.entity.OmegaEntity;

public class RecombinationProcedure {
    public static void execute(ServerLevel level, LivingEntity caster) {
        UUID ownerId = caster.m_20148_();
        // The zero-size box at the caster's position, inflated by 5 on every side, gives a
        // 10-block cube. Only clones whose persistent OmegaOwnerUUID matches the caster's UUID are
        // kept.
        List<OmegaEntity> nearbyClones = level.m_6443_(OmegaEntity.class,
                new AABB(caster.m_20182_(), caster.m_20182_()).m_82400_(5.0),
                e -> e.getPersistentData().m_128403_("OmegaOwnerUUID")
                        && e.getPersistentData().m_128342_("OmegaOwnerUUID").equals(ownerId));

        // With no clones nearby, the procedure returns before any healing or sound. Only a Player
        // gets the red action-bar message.
        if (nearbyClones.isEmpty()) {
            if (caster instanceof Player p)
                p.m_5661_(Component.m_237113_("No clones nearby to recombine.").m_130940_(ChatFormatting.RED), true);
            return;
        }

        float totalHealing = 0;
        int absorbedCount = 0;
        boolean grantedAbsorption = false;

        for (OmegaEntity clone : nearbyClones) {
            float health = clone.m_21223_();
            float maxHealth = clone.m_21233_();

            // For example, clones at 20 and 8 health add 10 and 4, so the caster heals 14.
            totalHealing += health * 0.5f;

            // The health ratio must be strictly above 0.9. The grantedAbsorption flag means only
            // one grant happens per call, even if several clones qualify. Amplifier 1 is the
            // effect's second level.
            if (health / maxHealth > 0.9f && !grantedAbsorption) {
                caster.m_7292_(new MobEffectInstance(MobEffects.f_19617_, 1200, 1));
                grantedAbsorption = true;
            }

            // Visuals
            level.m_8767_(ParticleTypes.f_123750_, clone.m_20185_(), clone.m_20186_() + 1, clone.m_20189_(), 5, 0.3,
                    0.3, 0.3, 0.1);
            level.m_8767_(ParticleTypes.f_123759_, clone.m_20185_(), clone.m_20186_(), clone.m_20189_(), 3, 0.2, 0.2,
                    0.2, 0.05);

            clone.m_146870_();
            absorbedCount++;
        }

        // Skips the heal call when every absorbed clone had no health left.
        if (totalHealing > 0) {
            caster.m_5634_(totalHealing);
        }

        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12388_, SoundSource.PLAYERS, 1f, 1.2f);
        level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12326_, SoundSource.PLAYERS, 0.8f, 1.5f);

        if (caster instanceof Player p)
            p.m_5661_(Component.m_237113_("Recombined " + absorbedCount + " clones.").m_130940_(ChatFormatting.GREEN),
                    true);
    }
}
