/*
 * Implements a two-stage grab. execute finds a living target about three blocks along the caster's
 * look, spends the arms, and stores the target's UUID and an end time 20 ticks ahead in persistent
 * data. explodeTarget later reads that UUID and runs an area attack around the target, plus block
 * destruction when the game rule allows; it then calls releaseGrab to clear both keys. The stored
 * keys are the only link between the stages, so explodeTarget acts only after a successful
 * execute.
 */
package net.valnolio.procedures.hazenoki;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.LogicAttackProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.EntityHitResult;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.registry.EffectRegistry;

public class ExplosiveGrabProcedure {

    public static void execute(ServerLevel level, LivingEntity caster, int skillId) {
        // Arm debuff level 1 means both arms are gone, so the grab is refused. With no effect or
        // level 0 it proceeds.
        if (caster.m_21124_(EffectRegistry.ARM_DEBUFF.get()) != null &&
                caster.m_21124_(EffectRegistry.ARM_DEBUFF.get()).m_19564_() >= 1) {
            if (caster instanceof Player p) {
                p.m_5661_(Component.m_237113_("You have no arms to grab with!").m_130940_(ChatFormatting.RED), true);
            }
            return;
        }

        // The search follows a 3-block ray from the eyes inside the caster's box, swept along the
        // look and inflated by 1. The filter skips the caster and non-living entities and asks
        // LogicAttackProcedure whether this target may be attacked. The final 9.0 is a squared
        // distance, i.e. 3 blocks.
        EntityHitResult result = ProjectileUtil.m_37287_(caster, caster.m_146892_(), caster.m_146892_().m_82549_(caster.m_20154_().m_82490_(3.0)),
                caster.m_20191_().m_82369_(caster.m_20154_().m_82490_(3.0)).m_82400_(1.0),
                e -> !e.m_7306_(caster) && e instanceof LivingEntity && LogicAttackProcedure.execute(level, caster, e), 9.0);

        if (result != null && result.m_82443_() instanceof LivingEntity target) {
            float selfDamage = ((Double) OmegaConfigs.Hazenoki.EXPLOSIVE_GRAB_SELF_DAMAGE.get()).floatValue();
            caster.m_6469_(caster.m_269291_().m_269341_(), selfDamage);
            // The debuff is set straight to level 1 whatever its previous level. This leaves no
            // arm uses, because the arm check would push it to 2 and refuse.
            caster.m_7292_(new MobEffectInstance(EffectRegistry.ARM_DEBUFF.get(), Integer.MAX_VALUE, 1, false, false, true));

            caster.getPersistentData().m_128362_("valnolio.hazenoki.grab_target", target.m_20148_());
            // The window ends at current game time + 20 ticks. The target's grabbed effect lasts
            // 25 ticks, five more than this window.
            caster.getPersistentData().m_128356_("valnolio.hazenoki.grab_end_time", level.m_46467_() + 20L);

            target.m_7292_(new MobEffectInstance(EffectRegistry.GRABBED.get(), 25, 0));
            level.m_5594_(null, caster.m_20183_(), SoundEvents.f_12357_, SoundSource.PLAYERS, 1.0F, 1.2F);

            // The 200-tick cooldown applies only on a hit. A miss just shows a yellow message and
            // costs no health, arms or cooldown.
            caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 200, 0));
        } else {
            if (caster instanceof Player p) {
                p.m_5661_(Component.m_237113_("No target in range.").m_130940_(ChatFormatting.YELLOW), true);
            }
        }
    }

    public static void explodeTarget(Player player) {
        // Nothing happens unless a grab is stored, and the rest runs only on a server level.
        if (!player.getPersistentData().m_128441_("valnolio.hazenoki.grab_target")) return;

        if (!(player.m_9236_() instanceof ServerLevel level)) return;

        // The UUID is resolved in this level only. If the entity is gone the blast is skipped, but
        // the grab keys are still cleared below.
        LivingEntity target = (LivingEntity) level.m_8791_(player.getPersistentData().m_128342_("valnolio.hazenoki.grab_target"));

        if (target != null) {
            float damage = ((Double) OmegaConfigs.Hazenoki.EXPLOSIVE_GRAB_DAMAGE.get()).floatValue();
            float explosionRadius = 2.5f;

            // The shared range attack reads these persistent-data keys, so they must be set before
            // the call. Its range is twice the 2.5 radius, i.e. 5.0, centred at half the target's
            // height.
            player.getPersistentData().m_128347_("Damage", damage);
            player.getPersistentData().m_128347_("Range", explosionRadius * 2.0);
            player.getPersistentData().m_128347_("knockback", 0.8);
            player.getPersistentData().m_128347_("effect", 1.0);
            player.getPersistentData().m_128379_("swing", true);

            RangeAttackProcedure.execute(level, target.m_20185_(), target.m_20227_(0.5), target.m_20189_(), player);

            boolean canGrief = level.m_46469_().m_46207_(GameRules.f_46132_);
            // With the rule on, blocks break with range 2.5 and strength 2.5 × 0.8 = 2.0, written
            // before the call for the same reason as the attack keys.
            if (canGrief) {
                player.getPersistentData().m_128347_("BlockRange", explosionRadius);
                player.getPersistentData().m_128347_("BlockDamage", explosionRadius * 0.8);
                BlockDestroyAllDirectionProcedure.execute(level, target.m_20185_(), target.m_20227_(0.5), target.m_20189_(), player);
            }

            // Removing the grabbed effect ends the hold at once rather than waiting out its 25
            // ticks.
            target.m_21195_(EffectRegistry.GRABBED.get());
        }

        releaseGrab(player);
    }

    /**
     * Removing keys that are absent has no effect, so this can run whether or not a grab was
     * stored.
     */
    public static void releaseGrab(LivingEntity caster) {
        caster.getPersistentData().m_128473_("valnolio.hazenoki.grab_target");
        caster.getPersistentData().m_128473_("valnolio.hazenoki.grab_end_time");
    }
}
