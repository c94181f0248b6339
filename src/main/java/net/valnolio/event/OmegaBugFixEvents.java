/*
 * Runs on every living entity tick and repairs broken state on that entity. It removes cooldown
 * effects whose duration is out of range, force-ends a Cursed Technique cast that has lasted too
 * long, drops lingering physical effects once no skill is set, and resets out-of-range cursed
 * energy values on players. The tick handler calls the three private helpers.
 * forceClearAttackState and the stuck timer share the entity's persistent data keys "skill",
 * "cnt1" to "cnt6", "attack" and "omega_stuck_timer", so a forced clear also zeroes the timer, and
 * the next cast starts counting from scratch.
 */
package net.valnolio.event;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.event.entity.living.LivingEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "omega")
public class OmegaBugFixEvents {

    @SubscribeEvent
    public static void onLivingTick(LivingEvent.LivingTickEvent event) {
        LivingEntity entity = event.getEntity();
        // Returns before any repair when m_9236_().m_5776_() is true, so the effect removals and
        // capability writes below only happen where that check is false.
        if (entity.m_9236_().m_5776_()) return;

        // 1. Clear infinite cooldown bugs
        stripInfiniteEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME.get());
        stripInfiniteEffect(entity, JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get());

        // 2. Fix attack timeout bug (Whiff)
        // While an entity holds the Cursed Technique effect, count the ticks it stays in that state.
        // Melee skills are force-cleared after 60 ticks, any other skill after 400 ticks.
        boolean isCasting = entity.m_21023_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());

        if (isCasting) {
            // The timer is kept in the entity's persistent data, so each entity has its own count,
            // and it is set back to 0 on every tick the Cursed Technique effect is absent.
            int stuckTimer = entity.getPersistentData().m_128451_("omega_stuck_timer");
            stuckTimer++;
            entity.getPersistentData().m_128405_("omega_stuck_timer", stuckTimer);

            double skill = entity.getPersistentData().m_128459_("skill");
            double subSkill = skill % 100;
            // The last two digits of skill give the sub-skill. Skill 201 gives 1 and counts as
            // melee, while skill 205 gives 5 and does not. Skill 0 is excluded because it means no
            // skill is set, and a negative value such as -101 gives -1 under Java's remainder and
            // is not melee.
            boolean isMelee = subSkill >= 0 && subSkill <= 2 && skill != 0;

            // A melee cast is cleared on its 61st consecutive casting tick and any other cast on
            // its 401st. The timer is zeroed right after, so a cast that resumes starts a fresh
            // count.
            if ((isMelee && stuckTimer > 60) || stuckTimer > 400) {
                forceClearAttackState(entity);
                entity.getPersistentData().m_128405_("omega_stuck_timer", 0);
            }
        } else {
            // Leaving the casting state for even one tick discards the count, so only
            // uninterrupted casting is timed.
            entity.getPersistentData().m_128405_("omega_stuck_timer", 0);
            // If they are NOT casting and there is no skill, strip unnatural physical lockdowns
            if (entity.getPersistentData().m_128459_("skill") == 0) {
                // These four effects are removed only when stripPhysicalLockdown finds their
                // duration or amplifier out of range, so ordinary short effects stay.
                stripPhysicalLockdown(entity, MobEffects.f_19597_); // Slowness
                stripPhysicalLockdown(entity, MobEffects.f_19603_); // Jump Boost
                stripPhysicalLockdown(entity, MobEffects.f_19613_); // Weakness
                stripPhysicalLockdown(entity, MobEffects.f_19599_); // Mining Fatigue
            }
        }

        // 3. Fix negative, infinite or NaN values on Cursed Energy bars
        if (entity instanceof Player player) {
            player.getCapability(net.mcreator.jujutsucraft.network.JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).ifPresent(cap -> {
                boolean changed = false;
                // Each bad field gets a fixed fallback. PlayerCursePowerMAX also rejects exactly
                // 0, so a maximum of 0 becomes 100, while a current power of 0 is left as it is.
                if (Double.isNaN(cap.PlayerCursePower) || Double.isInfinite(cap.PlayerCursePower) || cap.PlayerCursePower < 0) {
                    cap.PlayerCursePower = 0;
                    changed = true;
                }
                if (Double.isNaN(cap.PlayerCursePowerMAX) || Double.isInfinite(cap.PlayerCursePowerMAX) || cap.PlayerCursePowerMAX <= 0) {
                    cap.PlayerCursePowerMAX = 100;
                    changed = true;
                }
                if (Double.isNaN(cap.PlayerSelectCurseTechniqueCost) || Double.isInfinite(cap.PlayerSelectCurseTechniqueCost) || cap.PlayerSelectCurseTechniqueCost < 0) {
                    cap.PlayerSelectCurseTechniqueCost = 0;
                    changed = true;
                }
                // Only a tick that repaired at least one field calls syncPlayerVariables, so
                // players with valid values trigger no sync.
                if (changed) cap.syncPlayerVariables(player);
            });
        }
    }

    /**
     * Resets skill, the counters cnt1 to cnt6 and the attack flag, then removes the Cursed
     * Technique effect, so the next tick sees the entity as not casting. Unlike
     * stripPhysicalLockdown, this removes the four physical effects whatever their duration or
     * amplifier.
     */
    private static void forceClearAttackState(LivingEntity entity) {
        entity.getPersistentData().m_128347_("skill", 0);
        entity.getPersistentData().m_128347_("cnt1", 0);
        entity.getPersistentData().m_128347_("cnt2", 0);
        entity.getPersistentData().m_128347_("cnt3", 0);
        entity.getPersistentData().m_128347_("cnt4", 0);
        entity.getPersistentData().m_128347_("cnt5", 0);
        entity.getPersistentData().m_128347_("cnt6", 0);
        entity.getPersistentData().m_128379_("attack", false);

        entity.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());

        // Clear the physical effects tied to the attack state
        entity.m_21195_(MobEffects.f_19597_);
        entity.m_21195_(MobEffects.f_19603_);
        entity.m_21195_(MobEffects.f_19613_);
        entity.m_21195_(MobEffects.f_19599_);
    }

    /**
     * Removes the effect only when m_19557_ is below 0 or above 72000, so 72001 is removed and
     * 72000 is kept. Nothing happens when the entity lacks the effect.
     */
    private static void stripInfiniteEffect(LivingEntity entity, net.minecraft.world.effect.MobEffect effect) {
        net.minecraft.world.effect.MobEffectInstance instance = entity.m_21124_(effect);
        if (instance != null) {
            int duration = instance.m_19557_();
            if (duration < 0 || duration > 72000) {
                entity.m_21195_(effect);
            }
        }
    }

    /**
     * Uses the same duration bounds as stripInfiniteEffect and also removes the effect when
     * m_19564_ is 3 or more, so a value of 2 with an in-range duration is kept.
     */
    private static void stripPhysicalLockdown(LivingEntity entity, net.minecraft.world.effect.MobEffect effect) {
        net.minecraft.world.effect.MobEffectInstance instance = entity.m_21124_(effect);
        if (instance != null && ((instance.m_19557_() < 0)
                || instance.m_19557_() > 72000
                || instance.m_19564_() >= 3)) {
            entity.m_21195_(effect);
        }
    }
}
