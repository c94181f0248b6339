package net.valnolio.procedures.mitosis;

import java.util.UUID;

import net.mcreator.jujutsucraft.procedures.AIActiveProcedure;
import net.mcreator.jujutsucraft.procedures.CalculateAttackProcedure;
import net.mcreator.jujutsucraft.procedures.GetDistanceProcedure;
import net.mcreator.jujutsucraft.procedures.LogicStartProcedure;
import net.mcreator.jujutsucraft.procedures.ResetCounterProcedure;
import net.mcreator.jujutsucraft.procedures.WhenBackStepProcedure;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.api.OmegaPermissionsAPI;
import net.valnolio.entity.OmegaEntity;

/**
 * Tick AI for {@link OmegaEntity} clones: owner following, healing approach,
 * target selection and combat.
 */
public class AIOmegaProcedure {

	public static void execute(LevelAccessor world, LivingEntity entity) {
		// Ignores null, dead and non-Omega entities. The AI runs only in a ServerLevel.
		if (entity == null || !entity.m_6084_() || !(entity instanceof OmegaEntity omega)) {
			return;
		}
		if (!(world instanceof ServerLevel serverLevel)) {
			return;
		}

		// Ensure active flag is set
		AIActiveProcedure.execute(world, entity.m_20185_(), entity.m_20186_(), entity.m_20189_(), entity);

		// --- Owner Logic ---
		UUID ownerUUID = null;
		LivingEntity owner = null;
		// The owner is looked up only in this level. An owner in another dimension or offline
		// gives null, and the clone is then removed further down.
		if (omega.getPersistentData().m_128403_("OmegaOwnerUUID")) {
			ownerUUID = omega.getPersistentData().m_128342_("OmegaOwnerUUID");
			Entity e = serverLevel.m_8791_(ownerUUID);
			if (e instanceof LivingEntity le) {
				owner = le;
			}
		}

		// --- Ensure Effects ---
		if (!omega.m_21023_(MobEffects.f_19605_))
			omega.m_7292_(new MobEffectInstance(MobEffects.f_19605_, Integer.MAX_VALUE, 1, false, false));
		// Each buff is re-added only when absent, with maximum duration and hidden particles. A
		// removed buff returns on the next tick.
		if (!omega.m_21023_(MobEffects.f_19606_))
			omega.m_7292_(new MobEffectInstance(MobEffects.f_19606_, Integer.MAX_VALUE, 1, false, false));
		if (!omega.m_21023_(MobEffects.f_19600_))
			omega.m_7292_(new MobEffectInstance(MobEffects.f_19600_, Integer.MAX_VALUE, 1, false, false));
		if (!omega.m_21023_(MobEffects.f_19596_))
			omega.m_7292_(new MobEffectInstance(MobEffects.f_19596_, Integer.MAX_VALUE, 0, false, false));

		// --- Target Selection ---
		LivingEntity target = omega.m_5448_();
		if (target != null) {
			boolean invalid = false;
			// Clones without an owner UUID keep any target, including other clones.
			if (ownerUUID != null) {
				if (target.m_20148_().equals(ownerUUID)) {
					invalid = true;
				}
				if (target instanceof OmegaEntity targetClone) {
					if (targetClone.getPersistentData().m_128403_("OmegaOwnerUUID")) {
						UUID targetOwner = targetClone.getPersistentData().m_128342_("OmegaOwnerUUID");
						if (targetOwner.equals(ownerUUID)) {
							invalid = true;
						}
					}
				}
			}
			if (invalid) {
				omega.m_6710_(null);
				target = null;
			}
		}

		// --- Medic Logic (Healing Owner/RCT) ---
		boolean isHealing = false;
		if (owner != null) {
			// Check RCT mode
			boolean rctOn = OmegaPermissionsAPI.canOutputRCT(omega);

			// m_20280_ is a squared distance, so 16.0 means 4 blocks. Example: with max health 20,
			// the clone approaches once the owner is below 16 health and more than 4 blocks away.
			if (rctOn && owner.m_21223_() < owner.m_21233_() * 0.8f && omega.m_20280_(owner) > 16.0D) {
				isHealing = true;
				omega.m_21573_().m_5624_(owner, 1.6D);
			}

			// Check if we should switch target
			if (!isHealing) {
				// Check alert from owner
				LivingEntity alert = owner.m_21214_();
				// Prefers the mob the owner last hurt, then the one that last hurt the owner.
				if (alert == null) {
					alert = owner.m_21188_();
				}

				if (alert != null && alert.m_6084_() && alert != omega) {
					// Don't target owner or other omegas
					boolean validTarget = true;
					if (alert.m_20148_().equals(ownerUUID))
						validTarget = false;
					// Any entity carrying the same owner UUID in persistent data is spared, not
					// only OmegaEntity.
					if (alert.getPersistentData().m_128403_("OmegaOwnerUUID")) {
						UUID targetOwner = alert.getPersistentData().m_128342_("OmegaOwnerUUID");
						if (targetOwner.equals(ownerUUID))
							validTarget = false;
					}

					if (validTarget && target != alert) {
						omega.m_6710_(alert);
						target = alert;
					}
				}
			}
			omega.m_21530_();
		} else if (ownerUUID != null) {
			// Owner not found in this level: remove the clone
			omega.m_146870_();
			// Clones with no owner UUID at all are kept and fight on their own.
			return;
		}

		// --- Combat Logic ---
		if (target != null && target.m_6084_() && !isHealing) {
			// The counter rises each tick a target exists. It resets only when it passes 10 and no
			// skill is active, so it keeps climbing while a skill runs.
			double cnt = entity.getPersistentData().m_128459_("cnt_x") + 1;
			entity.getPersistentData().m_128347_("cnt_x", cnt);

			double dist = GetDistanceProcedure.execute(entity);

			// Backstep if too close (force tactical distance)
			if (dist < 6.0D && entity.m_20096_()) {
				// PRESS_S is true only for the duration of the backstep call.
				entity.getPersistentData().m_128379_("PRESS_S", true);
				WhenBackStepProcedure.execute(world, entity);
				entity.getPersistentData().m_128379_("PRESS_S", false);
			}

			// Skill Usage Logic
			// If counter > 10, we try to use a skill or attack
			if (cnt > 10.0D) {
				// We only switch skills if we're not currently locked in one
				if (entity.getPersistentData().m_128459_("skill") == 0.0D) {
					entity.getPersistentData().m_128347_("cnt_x", 0.0D);
					ResetCounterProcedure.execute(entity);
					// LogicStart decides if we should even try to act
					if (LogicStartProcedure.execute(entity)) {
						// Calculate Attack
						CalculateAttackProcedure.execute(world, entity);
					}
				}
			}
		} else {
			// No target
			entity.getPersistentData().m_128347_("cnt_x", 0.0D);

			// Follow owner if too far
			if (owner != null && !isHealing) {
				double distSq = omega.m_20280_(owner);
				// 144 is 12 blocks squared. Closer than that, the clone keeps its current path.
				if (distSq > 144.0D) {
					omega.m_21573_().m_5624_(owner, 1.2D);
				}
			}
		}
	}
}
