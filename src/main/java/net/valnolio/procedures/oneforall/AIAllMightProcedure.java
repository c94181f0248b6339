/*
 * Runs one decision step of a combat AI for a mob, using counters and flags kept in the entity's
 * persistent data so that state carries from one call to the next. Each call keeps four effects in
 * place and picks a target, preferring the nearest AllForOneEntity inside a 128-unit box. It then
 * either advances the fight counters or, with no target, resets them and counts rest time. While
 * fighting it updates a combat style, reacts to the target's own "skill" value with a counter
 * move, and at most once per eleven calls picks one of four skill ids by weighted chance or falls
 * back to CalculateAttackProcedure. A chosen skill is written to "skill", and while that stays
 * nonzero the mob stands still and faces its target.
 */
package net.valnolio.procedures.oneforall;

import java.util.Comparator;
import java.util.List;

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
import net.valnolio.registry.EffectRegistry;

/**
 * All Might AI Procedure
 * Provides combat AI for All Might, including counter-attacks,
 * ultimate usage at low health, and skill selection against All For One.
 */
public class AIAllMightProcedure {

	/**
	 * All Might AI execution procedure
	 * Handles combat logic, movement, and skill usage against AFO
	 */
	public static void execute(LevelAccessor world, double x, double y, double z, Entity entity) {
		// When the entity is null or m_6084_ is false, no AI step runs and none of the counters
		// below advance.
		if (entity == null || !entity.m_6084_())
			return;

		double rnd = 0;
		double tick = 0;
		double distance = 0;
		double health = 0;
		double num1 = 0;
		boolean low_health = false;
		boolean critical_health = false;
		boolean vs_afo = false;
		boolean should_ultimate = false;
		boolean defensive_mode = false;
		boolean aggressive_mode = false;
		Entity target_entity = null;

		AIActiveProcedure.execute(world, x, y, z, entity);

		// Initialize persistent data
		if (!entity.getPersistentData().m_128441_("flag_start")) {
			// flag_start is written once, so these defaults apply only on the first call for an
			// entity; later calls keep the values the fight has built up.
			entity.getPersistentData().m_128379_("flag_start", true);
			entity.getPersistentData().m_128347_("combat_style", 0);
			entity.getPersistentData().m_128347_("ultimate_used", 0);
			entity.getPersistentData().m_128347_("combo_counter", 0.0D);
			entity.getPersistentData().m_128347_("last_skill", 0.0D);
		}

		// Apply status effects
		if ((!(entity instanceof LivingEntity _livEnt0 && _livEnt0.m_21023_(MobEffects.f_19600_)))
				&& entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_())
			livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 25, false, false));
		// Like the block above, each effect is added only when it is missing and only when
		// m_9236_().m_5776_() is false, with an Integer.MAX_VALUE duration.
		if ((!(entity instanceof LivingEntity _livEnt1 && _livEnt1.m_21023_(MobEffects.f_19606_)))
				&& entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_())
			livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 3, false, false));
		if ((!(entity instanceof LivingEntity _livEnt2
				&& _livEnt2.m_21023_(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get())))
				&& entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_())
			livingEntity.m_7292_(new MobEffectInstance(EffectRegistry.ONE_FOR_ALL_FULL_COWL.get(), Integer.MAX_VALUE, 3, false, false));
		if ((!(entity instanceof LivingEntity _livEnt4
				&& _livEnt4.m_21023_(JujutsucraftModMobEffects.SUKUNA_EFFECT.get())))
				&& entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_())
			livingEntity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.SUKUNA_EFFECT.get(), Integer.MAX_VALUE, 15, false, false));

		// Get target from mob entity or find nearest
		LivingEntity target = null;
		if (entity instanceof Mob mobEntity) {
			target = mobEntity.m_5448_();
		}
		
		// A current target that is not an AllForOneEntity is replaced by the nearest
		// AllForOneEntity found; if none is in range, the existing target is kept whatever its
		// type.
		if (target == null || !(target instanceof AllForOneEntity)) {
			List<AllForOneEntity> afoList = world.m_6443_(AllForOneEntity.class,
					AABB.m_165882_(new Vec3(x, y, z), 128, 128, 128), e -> true);
			if (!afoList.isEmpty()) {
				// Candidates are ordered by m_20275_ measured from the passed (x, y, z), not from
				// the entity's own position, and the first is taken.
				target_entity = afoList.stream()
						.sorted(new Object() {
							Comparator<Entity> compareDistOf(double _x, double _y, double _z) {
								return Comparator.comparingDouble(_entcnd -> _entcnd.m_20275_(_x, _y, _z));
							}
						}.compareDistOf(x, y, z))
						.findFirst().orElse(null);
				
				// For an entity that is not a Mob, target starts null and is never set here, so
				// such an entity always takes the no-target branch below.
				if (target_entity != null && entity instanceof Mob mobEntity && target_entity instanceof LivingEntity) {
					mobEntity.m_6710_((LivingEntity) target_entity);
					target = (LivingEntity) target_entity;
				}
			}
		}

		// Main AI behavior with target
		if (target != null && target.m_6084_()) {
			// cnt_target gates the style, counter and ultimate rules below, cnt_x drives how often
			// skills are picked, and cnt_rest is zeroed so any rest period must start over after a
			// fight.
			entity.getPersistentData().m_128347_("cnt_target", (entity.getPersistentData().m_128459_("cnt_target") + 1));
			entity.getPersistentData().m_128347_("cnt_x", (entity.getPersistentData().m_128459_("cnt_x") + 1));
			entity.getPersistentData().m_128347_("cnt_rest", 0);

			float currentHealth = -1;
			float maxHealth = -1;
			if (entity instanceof LivingEntity _livEntGetHealth) {
				currentHealth = (float) _livEntGetHealth.m_21223_();
			}
			if (entity instanceof LivingEntity _livEntGetMax) {
				maxHealth = (float) _livEntGetMax.m_21233_();
			}
			// Health is a fraction of the maximum, e.g. 12 of 40 gives 0.3, which is low (below
			// 0.5) but not critical, since critical needs strictly below 0.3.
			health = currentHealth / maxHealth;
			
			low_health = health < 0.5;
			critical_health = health < 0.3;
			vs_afo = target instanceof AllForOneEntity;
			distance = GetDistanceProcedure.execute(entity);

			// Combat style transitions
			if (vs_afo && entity.getPersistentData().m_128459_("cnt_target") > 200) {
				// Style 1 wins over style 2 when both apply because this branch is checked first;
				// aggressive_mode is true only on the call that switches the style, not on later
				// calls in that style.
				if (entity.getPersistentData().m_128459_("combat_style") != 1) {
					entity.getPersistentData().m_128347_("combat_style", 1);
					aggressive_mode = true;
				}
			} else if (critical_health) {
				if (entity.getPersistentData().m_128459_("combat_style") != 2) {
					entity.getPersistentData().m_128347_("combat_style", 2);
					defensive_mode = true;
				}
			} else if (health > 0.7 && entity.getPersistentData().m_128459_("cnt_target") > 100) {
				// Outside those two cases, an entity above 0.7 health and past 100 target calls
				// rolls a fresh 30% chance of aggressive_mode on every call.
				aggressive_mode = Math.random() < 0.3;
			}

			// Ultimate when critically hurt against AFO and not used yet
			if (critical_health && vs_afo &&
					entity.getPersistentData().m_128459_("ultimate_used") == 0) {
				// flag_ultimate is cleared when the ultimate fires or the target is lost; the
				// selection below reads should_ultimate, not this flag.
				entity.getPersistentData().m_128379_("flag_ultimate", true);
				should_ultimate = true;
			}

			// COUNTER-ATTACK SYSTEM
			if (vs_afo && entity.getPersistentData().m_128459_("cnt_target") > 6) {
				// A nonzero "skill" in the target's data latches flag_counter, and it stays
				// latched until that value reads 0 again at the end of this block.
				double afoSkill = target.getPersistentData().m_128459_("skill");
				if ((afoSkill > 0) && (entity.getPersistentData().m_128471_("flag_counter") == false)) {
					entity.getPersistentData().m_128379_("flag_counter", true);
				}
				if (entity.getPersistentData().m_128471_("flag_counter")) {
					if (distance < 32) {
						if (entity instanceof LivingEntity livingEntity)
							livingEntity.m_21195_(MobEffects.f_19597_);
						// f_19597_ is removed before f_19596_ is added for 10 ticks at amplifier
						// 9, and this repeats on every call while the counter is latched and the
						// distance is under 32.
						if (entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_())
							livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19596_, 10, 9, false, false));
						// PRESS_S is true only for the length of the WhenBackStepProcedure call,
						// so the flag never carries into later calls.
						if ((distance < 6) && entity.m_20096_()) {
							entity.getPersistentData().m_128379_("PRESS_S", true);
							WhenBackStepProcedure.execute(world, entity);
							entity.getPersistentData().m_128379_("PRESS_S", false);
						}
					}
					if (afoSkill == 0) {
						entity.getPersistentData().m_128379_("flag_counter", false);
					}
				}
			}

			// SKILL USAGE SYSTEM
			if ((entity.getPersistentData().m_128459_("cnt_x") > 10) && entity.getPersistentData().m_128459_("skill") == 0) {
				// Resetting cnt_x here means a selection pass runs at most once per 11 target
				// calls, and only while the entity's own "skill" is 0.
				entity.getPersistentData().m_128347_("cnt_x", 0);
				ResetCounterProcedure.execute(entity);
				double selectedSkill = 0;
				double castTime = 0;
				// If LogicStartProcedure returns false, selectedSkill stays 0, so the code falls
				// through to CalculateAttackProcedure and clears the combo.
				if (LogicStartProcedure.execute(entity)) {
					// === ULTIMATE ===
					if ((should_ultimate || critical_health || (vs_afo && entity.getPersistentData().m_128459_("cnt_target") > 1200)) &&
							!(entity.getPersistentData().m_128459_("ultimate_used") > 0) &&
							entity.getPersistentData().m_128459_("cnt_target") > 600) {
						// Each pass rolls 1%, 3% when critical, or 5% when critical against an
						// AllForOneEntity, so in that last case the ultimate fires on about one
						// pass in twenty.
						double ultimateChance = 0.01;
						if (critical_health) ultimateChance = 0.03;
						if (vs_afo && critical_health) ultimateChance = 0.05;
						
						if (Math.random() < ultimateChance) {
							selectedSkill = 227009;
							castTime = 130;
							// ultimate_used blocks a second ultimate until 301 straight calls
							// without a target reset it in the rest branch.
							entity.getPersistentData().m_128347_("ultimate_used", 1);
							entity.getPersistentData().m_128379_("flag_ultimate", false);
						}
					}

					// === GAP CLOSING ===
					if ((selectedSkill == 0) && distance > 12) {
						// Later assignments overwrite earlier ones, so a distance above 20 always
						// gives 0.5, and aggressive_mode gives 0.2 even after a repeat of 227005
						// had set 0.15.
						double delawareChance = 0.3;
						if (entity.getPersistentData().m_128459_("last_skill") == 227005) delawareChance = 0.15;
						if (aggressive_mode) delawareChance = 0.2;
						if (distance > 20) delawareChance = 0.5;

						if (Math.random() < delawareChance) {
							selectedSkill = 227005; // Delaware Smash
							castTime = 20;
						}
					}

					// === AERIAL RUSH ===
					if ((selectedSkill == 0) && distance > 5 && distance < 15) {
						// The chance starts at 0.2, or 0.7 when the entity's m_20096_ is false,
						// then gains 0.15 for aggressive_mode and is scaled by 0.6 when the
						// target's m_20096_ is false: e.g. (0.7 + 0.15) * 0.6 = 0.51.
						double manchesterChance = 0.2;
						if (!entity.m_20096_()) manchesterChance = 0.7;
						if (aggressive_mode) manchesterChance += 0.15;
						if (!target.m_20096_()) manchesterChance *= 0.6;

						if (Math.random() < manchesterChance) {
							selectedSkill = 227007; // Manchester Smash
							castTime = 30;
						}
					}

					// === CLOSE COMBAT ===
					if ((selectedSkill == 0) && distance < 8) {
						// The distance bands overlap, and each tier runs only if the earlier ones
						// picked nothing, so at distance 13 the gap closer rolls first. Below 4
						// the chance is always 0.5; an aggressive entity at distance 6 against an
						// AllForOneEntity gets 0.4 + 0.1 = 0.5 too.
						double detroitChance = 0.25;
						if (aggressive_mode) detroitChance = 0.4;
						if (vs_afo) detroitChance += 0.1;
						if (distance < 4) detroitChance = 0.5;

						if (Math.random() < detroitChance) {
							selectedSkill = 227006; // Detroit Smash
							castTime = 30;
						}
					}

					// === COMBO SYSTEM ===
					if ((selectedSkill == 0) && entity.getPersistentData().m_128459_("combo_counter") > 0) {
						// The combo follows up only after every roll above missed: 227005 leads to
						// 227006 within distance 10, and 227006 leads to 227007 when m_20096_ is
						// false; any other last skill adds nothing.
						double lastSkill = entity.getPersistentData().m_128459_("last_skill");
						if (lastSkill == 227005) { // After Delaware -> Detroit
							if (distance < 10) {
								selectedSkill = 227006;
								castTime = 25;
								entity.getPersistentData().m_128347_("combo_counter", entity.getPersistentData().m_128459_("combo_counter") + 1);
							}
						} else if (lastSkill == 227006) { // After Detroit -> Manchester
							if (!entity.m_20096_()) {
								selectedSkill = 227007;
								castTime = 25;
								entity.getPersistentData().m_128347_("combo_counter", entity.getPersistentData().m_128459_("combo_counter") + 1);
							}
						}

						// When the chain reaches 3 the counter is zeroed, yet the skill picked on
						// this pass still goes ahead, and the block below sets the counter back to
						// 1.
						if (entity.getPersistentData().m_128459_("combo_counter") >= 3) {
							entity.getPersistentData().m_128347_("combo_counter", 0);
						}
					}
				}
				
				// A picked skill is stored as the active "skill" and as last_skill for the
				// gap-closer and combo rules, and CURSED_TECHNIQUE lasts castTime + 2 ticks, e.g.
				// 132 for the ultimate.
				if (selectedSkill > 0) {
					entity.getPersistentData().m_128347_("skill", selectedSkill);
					entity.getPersistentData().m_128347_("last_skill", selectedSkill);
					if (entity.getPersistentData().m_128459_("combo_counter") == 0) {
						entity.getPersistentData().m_128347_("combo_counter", 1);
					}
					if (entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_())
						livingEntity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get(), (int) castTime + 2, 0, false, false));
				} else {
					// A pass that picks no skill breaks any combo and hands over to
					// CalculateAttackProcedure instead.
					entity.getPersistentData().m_128347_("combo_counter", 0);
					CalculateAttackProcedure.execute(world, entity);
				}
			} else if (entity.getPersistentData().m_128459_("skill") != 0) {
				// Stop movement when casting, look at target
				if (entity instanceof Mob mobEntity) {
					// This runs on every call while "skill" is nonzero; m_5618_ then takes the
					// value of m_6080_ so those two rotations match.
					mobEntity.m_21573_().m_26573_();
					mobEntity.m_21563_().m_24960_(target, 30f, 30f);
					entity.m_5618_(entity.m_6080_());
				}
			}

			// Remove slowness once it is about to run out
			if (entity.getPersistentData().m_128459_("cnt_target") > 20) {
				if (entity instanceof LivingEntity _livEntRm && _livEntRm.m_21023_(MobEffects.f_19597_)) {
					if (entity instanceof LivingEntity _livEntChk && _livEntChk.m_21124_(MobEffects.f_19597_).m_19557_() < 10) {
						if (entity instanceof LivingEntity livingEntity)
							livingEntity.m_21195_(MobEffects.f_19597_);
					}
				}
			}
		} else {
			// No target - reset
			entity.getPersistentData().m_128347_("cnt_target", 0);
			// Losing the target clears all fight state except ultimate_used, which needs the long
			// rest below before the ultimate can return.
			entity.getPersistentData().m_128347_("cnt_x", 0);
			entity.getPersistentData().m_128347_("combo_counter", 0);
			entity.getPersistentData().m_128347_("last_skill", 0);
			entity.getPersistentData().m_128379_("flag_counter", false);
			entity.getPersistentData().m_128379_("flag_ultimate", false);
			if (entity.getPersistentData().m_128459_("combat_style") != 0) {
				entity.getPersistentData().m_128347_("combat_style", 0);
			}

			// cnt_rest grows only while there is no target and is zeroed on the first call that
			// has one.
			entity.getPersistentData().m_128347_("cnt_rest", (entity.getPersistentData().m_128459_("cnt_rest") + 1));
			
			// Every 101 calls without a target, f_19605_ is applied for 20 ticks while the rest
			// count keeps growing.
			if (entity.getPersistentData().m_128459_("cnt_rest") % 101 == 0) {
				if (entity instanceof LivingEntity livingEntity && !livingEntity.m_9236_().m_5776_())
					livingEntity.m_7292_(new MobEffectInstance(MobEffects.f_19605_, 20, 1, false, false));
			}
			
			// Reset ultimate if resting long enough
			if (entity.getPersistentData().m_128459_("cnt_rest") > 300) {
				// This runs on every targetless call from the 301st in a row onward, so
				// ultimate_used stays 0 until a fight sets it again.
				entity.getPersistentData().m_128347_("ultimate_used", 0);
			}
		}
	}
}
