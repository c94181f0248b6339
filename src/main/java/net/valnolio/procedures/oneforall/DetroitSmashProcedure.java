package net.valnolio.procedures.oneforall;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.procedures.BlockDestroyAllDirectionProcedure;
import net.mcreator.jujutsucraft.procedures.KnockbackProcedure;
import net.mcreator.jujutsucraft.procedures.ParticleGeneratorProcedure;
import net.mcreator.jujutsucraft.procedures.RangeAttackProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEntitySizeProcedure;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.entity.AllMightEntity;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.S2COmegaPlayAnimationPacket;

/**
 * DETROIT SMASH — One For All fist skill.
 *
 * Launches a moving wind orb from in front of the caster:
 * - initial burst AoE with knockback
 * - moving AoE using RangeAttackProcedure along the look direction
 * - damage decays with each step down to a floor
 */
public class DetroitSmashProcedure {

	/**
	 * @param world   Server level
	 * @param caster  Caster entity (does nothing when null)
	 * @param chargeRatio charge ratio scaling power, recoil and cooldown
	 * @param attackDamageBonus additional direct attack damage to inject each hit
	 * @param skillId skill id (unused)
	 */
	public static void execute(ServerLevel world, LivingEntity caster, float chargeRatio, float attackDamageBonus, int skillId) {
		// A null caster returns before any persistent data is written or any task is queued.
		if (caster == null)
			return;

		// Trigger punch animation
		if (caster instanceof AllMightEntity allmight) {
			allmight.setAnimation("forwardmove");
		} else if (caster instanceof Player player) {
			PacketHandler.sendToTrackingAndSelf(
					new S2COmegaPlayAnimationPacket(player.m_19879_(), "forwardmove"), player);
		}

		// Start arm swing
		caster.m_21011_(InteractionHand.MAIN_HAND, true);

		// Base values scale with charge
		float baseDamage = OmegaConfigs.OneForAll.DETROIT_SMASH_DAMAGE.get().floatValue();
		// Charge multiplier: chargeRatio 0 gives 1.0 and 1 gives 1.5. It scales damage, ranges,
		// knockback and particle counts below.
		double chargeMultiplier = 1 + chargeRatio * 0.5;
		var entitySize = ReturnEntitySizeProcedure.execute(caster);

		caster.getPersistentData().m_128347_("cnt1", 0);
		caster.getPersistentData().m_128347_("cnt2", 0);
		// cnt3 restarts at 0 on each cast so the first wind step deals the undecayed configured
		// base. It then rises by one per step.
		caster.getPersistentData().m_128347_("cnt3", 0); // decay counter

		// Spawn point (slightly in front of caster)
		double rotationAngle = Math.toRadians(caster.m_146908_() + 90);
		double cp1 = Math.toRadians(caster.m_146909_());
		// The offset is 1 plus the caster's m_20205_ value, so larger casters spawn the orb
		// further out.
		double spawnDist = 1 + caster.m_20205_();
		double x = caster.m_20185_() + Math.cos(rotationAngle) * Math.cos(cp1) * spawnDist;
		double y = caster.m_20186_() + caster.m_20192_() * 0.75 + Math.sin(cp1) * -1 * spawnDist;
		double z = caster.m_20189_() + Math.sin(rotationAngle) * Math.cos(cp1) * spawnDist;

		caster.getPersistentData().m_128347_("x_pos", x);
		caster.getPersistentData().m_128347_("y_pos", y);
		caster.getPersistentData().m_128347_("z_pos", z);

		// Initial projectile velocities
		double xi;
		double yi;
		double zi;
		{
			// Every step adds three times this vector to the stored position. The queued tasks
			// read it back from the power keys.
			Vec3 velocity = caster.m_20154_().m_82490_(3);
			xi = velocity.f_82479_;
			yi = velocity.f_82480_;
			zi = velocity.f_82481_;
			caster.getPersistentData().m_128347_("x_power", xi);
		}
		caster.getPersistentData().m_128347_("y_power", yi);
		caster.getPersistentData().m_128347_("z_power", zi);

		// ── Initial launch effect ──────────────────────────────────────────────
		world.m_5594_(null, caster.m_20183_(),
				ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.end_gateway.spawn")),
				SoundSource.NEUTRAL, 2, 1);
		world.m_5594_(null, caster.m_20183_(),
				ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.end_gateway.spawn")),
				SoundSource.NEUTRAL, 2, 0.75F);
		world.m_5594_(null, caster.m_20183_(),
				ForgeRegistries.SOUND_EVENTS.getValue(new ResourceLocation("block.end_gateway.spawn")),
				SoundSource.NEUTRAL, 2, 0.5F);
		world.m_8767_(ParticleTypes.f_123797_, x, y, z,
				(int) (10 * chargeMultiplier * entitySize),
				4 * entitySize, 4 * entitySize, 4 * entitySize, 1);

		// Initial burst AoE (damage + knockback)
		// With a base of 18, at charge 1 the burst deals 18 × 1.5 = 27 with range 16 × 1.5 = 24
		// at an entity size of 1.
		caster.getPersistentData().m_128347_("Damage", baseDamage * 1 * chargeMultiplier);
		caster.getPersistentData().m_128347_("Range", 16 * 1 * chargeMultiplier * entitySize);
		caster.getPersistentData().m_128347_("knockback", 1 * 1 * chargeMultiplier);
		caster.getPersistentData().m_128379_("attack", true);
		RangeAttackProcedure.execute(world, x, y, z, caster);

		// Knockback only for initial AoE
		// Range and knockback are written again right before this call, so the knockback does
		// not depend on what the attack call left in these keys.
		caster.getPersistentData().m_128347_("Range", 16 * 1 * chargeMultiplier * entitySize);
		caster.getPersistentData().m_128347_("knockback", 1 * 1 * chargeMultiplier);
		KnockbackProcedure.execute(world, x, y, z, caster);

		// Recoil (skipped for vessels) and cooldown
		{
			// Casters without the capability count as not Vessel, so they always take recoil.
			boolean isVessel = caster.getCapability(OmegaPlayerDataProvider.PLAYER_DATA)
					.map(playerData -> ((IOmegaPlayerData) playerData).hasPhysicalTrait("Vessel")).orElse(false);
			if (!isVessel) {
				float recoilDamage = 4.0f + (4.0f * chargeRatio); // 4.0 to 8.0
				caster.m_6469_(caster.m_269291_().m_269425_(), recoilDamage);
				// For chargeRatio 0 to 1, this effect lasts 30 to 60 ticks at amplifier 3.
				caster.m_7292_(new MobEffectInstance(MobEffects.f_19597_, (int) (30 + (30 * chargeRatio)), 3));
			}
			caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get(),
					(int) (180 + (120 * chargeRatio)), 0)); // 180 to 300 ticks
		}

		// ── Moving wind AoE ────────────────────────────────────────────────────
		for (int index0 = 0; index0 < 9; index0++) {
			// Nine tasks at delays 0 to 8 ticks, two steps each, give 18 steps. All of them share
			// the caster's persistent data, so a new cast while they run resets the position and
			// counter they read.
			int tick = index0;
			ValnolioOmegaMod.queueServerWork(tick, () -> {
				// Each task checks this on its own, so a failed check skips only that task and
				// later ones check again.
				if (!caster.m_6084_())
					return;

				// Each task call moves 2 steps
				for (int s = 0; s < 2; s++) {
					// The position is read before it advances, so a step's attack and block damage
					// land where the orb was. The first step strikes the spawn point a second
					// time.
					double curX = caster.getPersistentData().m_128459_("x_pos");
					double curY = caster.getPersistentData().m_128459_("y_pos");
					double curZ = caster.getPersistentData().m_128459_("z_pos");

					caster.getPersistentData().m_128347_("x_pos",
							caster.getPersistentData().m_128459_("x_pos") + caster.getPersistentData().m_128459_("x_power"));
					caster.getPersistentData().m_128347_("y_pos",
							caster.getPersistentData().m_128459_("y_pos") + caster.getPersistentData().m_128459_("y_power"));
					caster.getPersistentData().m_128347_("z_pos",
							caster.getPersistentData().m_128459_("z_pos") + caster.getPersistentData().m_128459_("z_power"));

					// Damage decays by 10% per step, down to a floor of 10
					double windDamage = baseDamage;
					// Worked numbers for a base of 18: 18 × 0.9^5 ≈ 10.63, and the sixth decay gives
					// 9.57, which is clamped to 10. From cnt3 = 6 onward the base stays 10.
					if (caster.getPersistentData().m_128459_("cnt3") > 0) {
						for (int index1 = 0; index1 < (int) Math.round(caster.getPersistentData().m_128459_("cnt3")); index1++) {
							windDamage *= 0.9;
							if (windDamage < 10) {
								windDamage = 10;
								break;
							}
						}
					}
					// The bonus is added after charge scaling, so it is neither multiplied by
					// chargeMultiplier nor decayed.
					windDamage = windDamage * chargeMultiplier + attackDamageBonus;

					caster.getPersistentData().m_128347_("cnt3", caster.getPersistentData().m_128459_("cnt3") + 1);
					caster.getPersistentData().m_128347_("Damage", windDamage);
					// Moving hits use range 10 × chargeMultiplier × size, which is smaller than the
					// burst's 16.
					caster.getPersistentData().m_128347_("Range", 10 * 1 * chargeMultiplier * entitySize);
					caster.getPersistentData().m_128347_("knockback", 1 * 1 * chargeMultiplier);
					caster.getPersistentData().m_128379_("attack", true);
					RangeAttackProcedure.execute(world, curX, curY, curZ, caster);

					// Block destruction on wind path when mob griefing is enabled
					boolean canGrief = world.m_6106_().m_5470_().m_46207_(GameRules.f_46132_);
					// The game rule is read on every step, so changing it mid-flight applies from
					// the next step.
					if (canGrief) {
						// Outer pass: range 10 × size with no charge scaling, and a low
						// BlockDamage of 0.33.
						caster.getPersistentData().m_128347_("BlockRange", 10 * 1 * entitySize);
						caster.getPersistentData().m_128347_("BlockDamage", 0.33);
						caster.getPersistentData().m_128379_("noParticle", true);
						BlockDestroyAllDirectionProcedure.execute(world, curX, curY, curZ, caster);
						// Inner destruction at full chargeMultiplier
						// Inner pass: range and damage both scale with charge, for example 6
						// and 6 at charge 1 and size 1.
						caster.getPersistentData().m_128347_("BlockRange", 4 * 1 * chargeMultiplier * entitySize);
						caster.getPersistentData().m_128347_("BlockDamage", 4 * 1 * chargeMultiplier);
						caster.getPersistentData().m_128379_("noParticle", true);
						BlockDestroyAllDirectionProcedure.execute(world, curX, curY, curZ, caster);
					}
				}

				// Wind visual burst (first 6 tasks)
				if (tick < 6) {
					// Burst particles appear only on tasks 0 to 5, at the position after this
					// task's two steps.
					double curX = caster.getPersistentData().m_128459_("x_pos");
					double curY = caster.getPersistentData().m_128459_("y_pos");
					double curZ = caster.getPersistentData().m_128459_("z_pos");
					world.m_8767_(ParticleTypes.f_123797_, curX, curY, curZ,
							(int) (10 * chargeMultiplier * entitySize),
							4 * entitySize, 4 * entitySize, 4 * entitySize, 1);
				}

				// Particle trail along the projectile path
				if (tick < 9) {
					double curX = caster.getPersistentData().m_128459_("x_pos");
					double curY = caster.getPersistentData().m_128459_("y_pos");
					double curZ = caster.getPersistentData().m_128459_("z_pos");
					// The trail runs from the current position to one step ahead.
					ParticleGeneratorProcedure.execute(
							world,
							entitySize * 0.1,
							15 * entitySize,
							35, 4,
							curX,
							curX + caster.getPersistentData().m_128459_("x_power"),
							curY,
							curY + caster.getPersistentData().m_128459_("y_power"),
							curZ,
							curZ + caster.getPersistentData().m_128459_("z_power"),
							"minecraft:cloud");
				}
			});
		}

		// Extra block destruction at tick 3
		ValnolioOmegaMod.queueServerWork(3, () -> {
			// This shares delay 3 with a wind task, so the position it reads depends on whether
			// that task has already advanced it.
			if (!caster.m_6084_())
				return;
			double curX = caster.getPersistentData().m_128459_("x_pos");
			double curY = caster.getPersistentData().m_128459_("y_pos");
			double curZ = caster.getPersistentData().m_128459_("z_pos");

			boolean canGrief2 = world.m_6106_().m_5470_().m_46207_(GameRules.f_46132_);
			if (canGrief2) {
				// Wider sweep of 16 × chargeMultiplier × size, for example 24 at charge 1 and size 1.
				caster.getPersistentData().m_128347_("BlockRange", 16 * 1 * chargeMultiplier * entitySize);
				caster.getPersistentData().m_128347_("BlockDamage", 0.33);
				caster.getPersistentData().m_128379_("noParticle", true);
				BlockDestroyAllDirectionProcedure.execute(world, curX, curY, curZ, caster);
			}
		});
	}
}
