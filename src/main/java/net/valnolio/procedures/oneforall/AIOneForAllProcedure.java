package net.valnolio.procedures.oneforall;

import java.util.Comparator;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.AIActiveProcedure;
import net.mcreator.jujutsucraft.procedures.CalculateAttackProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.WhenBackStepProcedure;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valnolio.entity.AllForOneEntity;
import net.valnolio.entity.AllMightEntity;
import net.valnolio.registry.EffectRegistry;

/**
 * AI Procedure for One For All users.
 * Handles combat logic:
 * - Permanent buffs
 * - Targeting All For One
 * - Counters (Back Step while All For One casts)
 * - Smash selection, combos and the ultimate cooldown
 * - All Might's weakened form
 */
public class AIOneForAllProcedure {
	/**
	 * Called repeatedly for the mob. Every counter below ("cnt_target", "cnt_x", "cnt_rest",
	 * "ultimate_cooldown") moves once per call, so each threshold counts calls, not seconds.
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		if (entity == null)
			return;
		if (!entity.m_6084_())
			return;

		var rnd = 0.0;
		var tick = 0.0;
		var distance = 0.0;
		var health = 0.0;
		var num1 = 0.0;
		var low_health = false;
		var critical_health = false;
		var vs_afo = false;
		var weakened_form = false;
		Entity target_entity = null;

		// Use JJK AI to handle standard movement and targeting basics
		// Targets are overridden below to prefer All For One
		AIActiveProcedure.execute(world, x, y, z, entity);
		// Each of the four buffs is added only while it is absent and only when m_5776_ is false.
		// A duration of 2147483647 (Integer.MAX_VALUE) keeps it effectively permanent. Amplifiers
		// are zero-based, so 25 is level 26.
		if (!(entity instanceof LivingEntity livingEntity && livingEntity.m_21023_(MobEffects.f_19600_))
				&& entity instanceof LivingEntity livingEntity1 && !livingEntity1.m_9236_().m_5776_()) {
			livingEntity1.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 2147483647, 25, false, false));
		}
		if (!(entity instanceof LivingEntity livingEntity2 && livingEntity2.m_21023_(MobEffects.f_19606_))
				&& entity instanceof LivingEntity livingEntity3 && !livingEntity3.m_9236_().m_5776_()) {
			livingEntity3.m_7292_(new MobEffectInstance(MobEffects.f_19606_, 2147483647, 3, false, false));
		}
		if (!(entity instanceof LivingEntity livingEntity4
				&& livingEntity4.m_21023_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get()))
				&& entity instanceof LivingEntity livingEntity5 && !livingEntity5.m_9236_().m_5776_()) {
			livingEntity5.m_7292_(new MobEffectInstance(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get(), 2147483647, 3, false,
					false));
		}
		if (!(entity instanceof LivingEntity livingEntity6
				&& livingEntity6.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get()))
				&& entity instanceof LivingEntity livingEntity7 && !livingEntity7.m_9236_().m_5776_()) {
			livingEntity7.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), 2147483647, 14,
					false, false));
		}

		// --- Target Acquisition & Management ---
		var target = (entity instanceof Mob _mobTarget) ? _mobTarget.m_5448_() : null;

		// Any target that is not an AllForOneEntity, alive or not, is replaced by the nearest
		// AllForOneEntity in a 256-wide box around (x, y, z). With none found, the current target
		// is kept.
		if (target == null || !(target instanceof AllForOneEntity)) {
			var afo_list = world.m_6443_(AllForOneEntity.class, AABB.m_165882_(new Vec3(x, y, z), 256, 256, 256),
					e -> true);
			if (!afo_list.isEmpty()) {
				target_entity = (Entity) afo_list.stream()
						.sorted(new Object() {
							Comparator<Entity> compareDistOf(double _x, double _y, double _z) {
								// Sorting ascends on m_20275_ to the given point, so findFirst
								// yields the closest entity.
								return Comparator.comparingDouble(_entcnd -> _entcnd.m_20275_(_x, _y, _z));
							}
						}.compareDistOf(x, y, z))
						.findFirst()
						.orElse(null);

				if (target_entity != null) {
					if (entity instanceof Mob mob && target_entity instanceof LivingEntity) {
						mob.m_6710_((LivingEntity) target_entity);
						target = (LivingEntity) target_entity;
					}
				}
			}
		}

		if (target != null && target.m_6084_()) {
			// Target found
			entity.getPersistentData().m_128347_("cnt_target", entity.getPersistentData().m_128459_("cnt_target") + 1);
			entity.getPersistentData().m_128347_("cnt_x", entity.getPersistentData().m_128459_("cnt_x") + 1);
			entity.getPersistentData().m_128347_("cnt_rest", 0);

			// Calculate Health
			float currentHealth = -1;
			float maxHealth = -1;
			if (entity instanceof LivingEntity livingEntity) {
				currentHealth = livingEntity.m_21223_();
				maxHealth = livingEntity.m_21233_();
			}
			// With no LivingEntity both values stay -1, which gives 1.0, so neither health flag is
			// set. Example: 5 of 20 HP gives 0.25, which is both low and critical.
			health = currentHealth / maxHealth;
			low_health = (health < 0.5);
			critical_health = (health < 0.3);

			vs_afo = (target instanceof AllForOneEntity);
			distance = GetDistanceProcedure.execute(entity);

			// --- All Might Weakened Form Check ---
			if (entity instanceof net.valnolio.entity.AllMightEntity) {
				net.valnolio.entity.AllMightEntity allmight = (net.valnolio.entity.AllMightEntity) entity;
				// The weakened flag lives in the entity's synced data, so the switch below happens
				// once and persists between calls.
				weakened_form = (boolean) allmight.m_20088_()
						.m_135370_(net.valnolio.entity.AllMightEntity.DATA_WEAKENED);

				// Enter the weakened form once health is critical
				if (critical_health && !weakened_form) {
					// Trigger Weakened Mode
					allmight.m_20088_().m_135381_(net.valnolio.entity.AllMightEntity.DATA_WEAKENED, true);
					allmight.setTexture("all_might_weakened"); // Hook to update skin
					if (entity instanceof LivingEntity livingEntity) {
						// The amplifier-25 instance is removed first, because re-adding a lower
						// amplifier over it would not lower it. The buff block at the top only
						// adds when absent, so amplifier 15 holds from then on.
						livingEntity.m_21195_(MobEffects.f_19600_);
						if (!livingEntity.m_9236_().m_5776_()) {
							livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 2147483647, 15, false,
									false)); // Strength 16
						}
					}
				}
			}

			// --- COMBAT LOGIC ---

			// 1. Counter logic against All For One
			if (vs_afo && entity.getPersistentData().m_128459_("cnt_target") > 6) {
				// React while All For One is casting a skill
				double afo_skill = target.getPersistentData().m_128459_("skill");
				// This step needs at least seven calls with a target. flag_counter latches while
				// the target's own "skill" is nonzero and is cleared only once that reads 0, so
				// the counter stance covers the whole cast.
				if (afo_skill > 0) {
					if (!entity.getPersistentData().m_128471_("flag_counter"))
						entity.getPersistentData().m_128379_("flag_counter", true);
				}

				if (entity.getPersistentData().m_128471_("flag_counter")) {
					if (distance < 32) { // Within counter range
						if (entity instanceof LivingEntity livingEntity) {
							livingEntity.m_21195_(MobEffects.f_19597_); // Clear slowness
							if (!livingEntity.m_9236_().m_5776_()) {
								livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 10, 9, false, false));
							}
						}

						// Back Step
						if (distance < 6 && entity.m_20096_()) {
							// PRESS_S is raised only for the duration of WhenBackStepProcedure, so
							// it never stays set into later calls.
							entity.getPersistentData().m_128379_("PRESS_S", true);
							WhenBackStepProcedure.execute(world, entity);
							entity.getPersistentData().m_128379_("PRESS_S", false);
						}
					}
					if (afo_skill == 0)
						entity.getPersistentData().m_128379_("flag_counter", false);
				}
			}

			// 2. Offensive Skill Logic
			if (entity.getPersistentData().m_128459_("cnt_x") > 10 && entity.getPersistentData().m_128459_("skill") == 0) {
				// cnt_x rises by one per call with a target, so a new skill is chosen at most
				// every 11th call, and only while "skill" is 0.
				entity.getPersistentData().m_128347_("cnt_x", 0);
				ResetCounterProcedure.execute(entity);
				var chosenSkill = 0.0;
				var skillDuration = 0.0;

				if (LogicStartProcedure.execute(entity)) {
					// 1. Ultimate ( 227009 )
					// Only at critical health or versus All For One, after a long fight,
					// and while not on cooldown.
					if ((critical_health || vs_afo)
							&& !(entity.getPersistentData().m_128459_("ultimate_cooldown") > 0
									|| entity.getPersistentData().m_128459_("cnt_target") < 600)) {
						// Random Chance for Ultimate
						var ultimate_chance = 0.01;
						// The ultimate needs cnt_target of at least 600 and no cooldown. The
						// chance is 0.01 when only vs All For One applies, 0.03 at critical
						// health, and 0.05 when both hold.
						if (critical_health)
							ultimate_chance = 0.03;
						if (vs_afo && critical_health)
							ultimate_chance = 0.05;

						if (Math.random() < ultimate_chance) {
							chosenSkill = 227009;
							skillDuration = 130;
							// The cooldown drops by one per call only while a target exists, so it
							// does not run down while idle.
							entity.getPersistentData().m_128347_("ultimate_cooldown", 1200);
						}
					}

					// 2. Delaware Smash ( 227005 ) - Long Range
					if (chosenSkill == 0 && distance > 12) {
						var delaware_chance = 0.3;
						if (entity.getPersistentData().m_128459_("last_skill") == 227005)
							delaware_chance = 0.15; // Don't overspam

						// This replaces the reduced repeat chance: beyond 20 blocks Delaware rolls
						// at 0.5 even right after a Delaware.
						if (distance > 20)
							delaware_chance = 0.5; // High chance at long range

						if (Math.random() < delaware_chance) {
							chosenSkill = 227005;
							skillDuration = 20;
						}
					}

					// 3. Manchester Smash ( 227007 ) - Mid Range
					// Favored while airborne, less likely if the target is airborne
					if (chosenSkill == 0 && distance > 5 && distance < 15) {
						// Each range block runs only if nothing was picked earlier, so between 12
						// and 15 blocks Manchester is tried only after Delaware's roll fails.
						// Example: an airborne caster against an airborne target gives 0.7 × 0.6 =
						// 0.42.
						var manchester_chance = 0.2;
						if (!entity.m_20096_())
							manchester_chance = 0.7; // Airborne
						if (!target.m_20096_())
							manchester_chance *= 0.6;

						if (Math.random() < manchester_chance) {
							chosenSkill = 227007;
							skillDuration = 30;
						}
					}

					// 4. Detroit Smash ( 227006 ) - Close Range
					// More likely versus AfO
					if (chosenSkill == 0 && distance < 8) {
						var detroit_chance = 0.25;
						if (vs_afo)
							detroit_chance += 0.1;
						// Below 4 blocks the chance is set to 0.5, replacing the All For One bonus
						// rather than adding to it.
						if (distance < 4)
							detroit_chance = 0.5; // Melee range high usage

						if (Math.random() < detroit_chance) {
							chosenSkill = 227006;
							skillDuration = 30;
						}
					}

					// 5. Combo Logic
					// Follow up on the last skill
					if (chosenSkill == 0 && entity.getPersistentData().m_128459_("combo_counter") > 0) {
						// Follow-ups are tried only when every roll above failed. Any chosen skill
						// sets combo_counter to at least 1; it returns to 0 on reaching 3 or when
						// nothing is chosen.
						var prev = entity.getPersistentData().m_128459_("last_skill");
						if (prev == 227005 && distance < 10) {
							// Delaware -> Detroit
							chosenSkill = 227006;
							skillDuration = 25;
							entity.getPersistentData().m_128347_("combo_counter",
									entity.getPersistentData().m_128459_("combo_counter") + 1);
						} else if (prev == 227006 && !entity.m_20096_()) {
							// Detroit -> Manchester
							chosenSkill = 227007;
							skillDuration = 25;
							entity.getPersistentData().m_128347_("combo_counter",
									entity.getPersistentData().m_128459_("combo_counter") + 1);
						}
						// Reset combo if too long
						if (entity.getPersistentData().m_128459_("combo_counter") >= 3)
							entity.getPersistentData().m_128347_("combo_counter", 0);
					}
				}

				if (chosenSkill > 0) {
					entity.getPersistentData().m_128347_("skill", chosenSkill);
					entity.getPersistentData().m_128347_("last_skill", chosenSkill);
					if (entity.getPersistentData().m_128459_("combo_counter") == 0)
						entity.getPersistentData().m_128347_("combo_counter", 1);

					if (entity instanceof LivingEntity livingEntity) {
						if (!livingEntity.m_9236_().m_5776_()) {
							// The effect lasts two ticks longer than the skill's duration, e.g. 32
							// ticks for Detroit's 30.
							livingEntity.m_7292_(new MobEffectInstance(
									JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(),
									(int) skillDuration + 2, 0, false, false));
						}
					}

				} else {
					// Reset combo if no skill used
					entity.getPersistentData().m_128347_("combo_counter", 0);
					// Fallback attack
					CalculateAttackProcedure.execute(world, entity);
				}
			} else {
				// Keep casting logic if skill active
				if (entity.getPersistentData().m_128459_("skill") != 0) {
					if (entity instanceof Mob mob) {
						mob.m_21573_().m_26573_();
						mob.m_21563_().m_24960_(target, 30f, 30f);
						entity.m_5618_(entity.m_6080_());
					}
				}
			}

			// Clear slowness that is about to expire
			if (entity.getPersistentData().m_128459_("cnt_target") > 20) {
				if (entity instanceof LivingEntity livingEntity) {
					if (livingEntity.m_21023_(MobEffects.f_19597_)
							&& livingEntity.m_21124_(MobEffects.f_19597_).m_19557_() < 10) {
						livingEntity.m_21195_(MobEffects.f_19597_);
					}
				}
			}

			// Decrement Ultimate Cooldown
			if (entity.getPersistentData().m_128459_("ultimate_cooldown") > 0)
				entity.getPersistentData().m_128347_("ultimate_cooldown",
						entity.getPersistentData().m_128459_("ultimate_cooldown") - 1);

		} else {
			// No target
			entity.getPersistentData().m_128347_("cnt_target", 0);
			// Losing the target clears the combo and counter latch and restarts cnt_target, so the
			// 600-call wait for the ultimate begins again.
			entity.getPersistentData().m_128347_("cnt_x", 0);
			entity.getPersistentData().m_128347_("combo_counter", 0);
			entity.getPersistentData().m_128347_("last_skill", 0);
			entity.getPersistentData().m_128379_("flag_counter", false);
			entity.getPersistentData().m_128347_("cnt_rest",
					entity.getPersistentData().m_128459_("cnt_rest") + 1);

			// cnt_rest counts calls without a target. Every 101st call grants 20 ticks of the
			// effect at amplifier 1.
			if (entity.getPersistentData().m_128459_("cnt_rest") % 101 == 0) {
				if (entity instanceof LivingEntity livingEntity) {
					if (!livingEntity.m_9236_().m_5776_()) {
						livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20, 1, false, false)); // Regeneration while resting
					}
				}
			}

			// Reset Weakened Form if no enemy for a long time
			if (entity.getPersistentData().m_128459_("cnt_rest") > 300
					&& entity instanceof net.valnolio.entity.AllMightEntity) {
				net.valnolio.entity.AllMightEntity allmight = (net.valnolio.entity.AllMightEntity) entity;
				if ((boolean) allmight.m_20088_()
						.m_135370_(net.valnolio.entity.AllMightEntity.DATA_WEAKENED)) {
					// Recover
					allmight.m_20088_().m_135381_(net.valnolio.entity.AllMightEntity.DATA_WEAKENED, false);
					allmight.setTexture("all_might");
					if (entity instanceof LivingEntity livingEntity) {
						livingEntity.m_21195_(MobEffects.f_19600_);
						if (!livingEntity.m_9236_().m_5776_()) {
							livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, 2147483647, 25, false,
									false));
						}
					}
				}
			}
		}
	}
}
