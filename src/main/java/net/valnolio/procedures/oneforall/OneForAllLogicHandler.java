/*
 * Routes the One For All skill slots. selectSkill scans from the requested slot for one that
 * accepts selection and shows its name and cost; executeSkill runs the chosen skill. Slots 5 to 9
 * are Delaware Smash, Detroit Smash, Manchester Smash, Full Cowl and United States of Smash,
 * matched after reducing the id modulo 100. Non-player casters fire at once with a random high
 * charge. Players go through SkillHelper's charging or chanting flow, whose callbacks call the
 * same Smash procedures.
 */
package net.valnolio.procedures.oneforall;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.entity.AllMightEntity;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.S2COmegaPlayAnimationPacket;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.techniques.ITechniqueLogicHandler;
import net.valnolio.util.SkillHelper;

public class OneForAllLogicHandler implements ITechniqueLogicHandler {

    /**
     * Tries at most 25 slots, 0 through 24, starting at skillId. It steps down when the player is
     * sneaking and up otherwise, wrapping at both ends: 24 moves to 0, and 0 while sneaking moves
     * to 24. Returns false when the technique is disabled in config or no slot accepts selection.
     */
    @Override
    public boolean selectSkill(Player player, int skillId) {
        if (!OmegaConfigs.OneForAll.ENABLED.get()) return false;

        int currentSkill = skillId;
        for (int i = 0; i < 25; i++) {
            if (trySelectSkill(player, currentSkill)) return true;

            currentSkill += (player.m_6144_() ? -1 : 1);
            if (currentSkill > 24) currentSkill = 0;
            if (currentSkill < 0) currentSkill = 24;
        }
        return false;
    }

    /**
     * Each displayed cost is the config cost times the same multiplier that executeSkill passes as
     * the full-charge cost: 1.5, 2.0 and 1.8.
     */
    private boolean trySelectSkill(Player player, int skillId) {
        return switch (skillId) {
            case 5 -> SkillHelper.setInfo(player, skillId, "Delaware Smash", OmegaConfigs.OneForAll.DELAWARE_SMASH_COST.get() * 1.5, false, false);

            case 6 -> SkillHelper.setInfo(player, skillId, "Detroit Smash", OmegaConfigs.OneForAll.DETROIT_SMASH_COST.get() * 2.0, false, true);

            case 7 -> SkillHelper.setInfo(player, skillId, "Manchester Smash", OmegaConfigs.OneForAll.MANCHESTER_SMASH_COST.get() * 1.8, false, true);

            case 8 -> {
                int currentPercentage = player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA)
                        .map(IOmegaPlayerData::getOfaPercentage).orElse(0);

                // Maps the stored percentage to the label of the following step in the cycle 0, 5,
                // 20, 45, 100. A value of 100, or any value outside the cycle, shows OFF, and a
                // missing capability reads as 0.
                String nextState = switch (currentPercentage) {
                    case 0 -> "[5%]";
                    case 5 -> "[20%]";
                    case 20 -> "[45%]";
                    case 45 -> "[100%]";
                    default -> "[OFF]";
                };
                yield SkillHelper.setInfo(player, skillId, "Full Cowl " + nextState, 0.0, true, false);
            }

            case 9 -> {
                // Selectable only while the ultimate-technique cooldown effect is absent.
                // Otherwise the slot is rejected and selectSkill moves to the next one.
                if (!player.m_21023_(EffectRegistry.COOLDOWN_ULTIMATE_TECHNIQUE.get())) {
                    yield SkillHelper.setInfo(player, skillId, "United States of Smash", OmegaConfigs.OneForAll.UNITED_STATES_OF_SMASH_CHARGED_COST.get(), false, true);
                }
                yield false;
            }

            default -> SkillHelper.switchDefault(player, skillId);
        };
    }

    /**
     * skillId % 100 drops any offset above 100, so 107 runs slot 7. The unreduced id is what gets
     * stored under Valnolio_LastSkillCast and passed to the procedures.
     */
    @Override
    public boolean executeSkill(ServerLevel world, LivingEntity entity, int skillId, boolean isCharging) {

        int realSkill = skillId % 100;
        entity.getPersistentData().m_128405_("Valnolio_LastSkillCast", skillId);

        float attackDamageBonus = 0.0f;

        if (!(entity instanceof Player)) {
            // Non-players skip charging; the charge is a random value from 0.8 up to just under
            // 1.0.
            float chargeRatio = 0.8f + (world.f_46441_.m_188501_() * 0.2f);

            switch (realSkill) {
                case 5 -> DelawareSmashProcedure.execute(world, entity, chargeRatio, attackDamageBonus, skillId);
                case 6 -> DetroitSmashProcedure.execute(world, entity, chargeRatio, attackDamageBonus, skillId);
                case 7 -> ManchesterSmashProcedure.execute(world, entity, chargeRatio, attackDamageBonus, skillId);
                // Non-players fire United States of Smash at chant level 4, marked fully chanted.
                case 9 -> UnitedStatesOfSmashProcedure.execute(world, entity, skillId, 4, true);
                // An unmatched slot returns false before any effect is removed or cooldown
                // applied.
                default -> { return false; }
            }

            // After any non-player cast, CURSED_TECHNIQUE is removed and a 20-tick COOLDOWN_TIME
            // is applied.
            entity.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 20, 0));
            return true;
        }

        return switch (realSkill) {
            // Players charge through handleChargeableSkill with a base cost and a full-charge
            // cost. Both callbacks run the same procedure with the ratio r supplied to them.
            case 5 -> SkillHelper.handleChargeableSkill(world, entity, "OFA_Delaware", "Delaware Smash", 20,
                    OmegaConfigs.OneForAll.DELAWARE_SMASH_COST.get(), OmegaConfigs.OneForAll.DELAWARE_SMASH_COST.get() * 1.5, isCharging,
                    r -> DelawareSmashProcedure.execute(world, entity, r, attackDamageBonus, skillId),
                    r -> DelawareSmashProcedure.execute(world, entity, r, attackDamageBonus, skillId));

            case 6 -> SkillHelper.handleChargeableSkill(world, entity, "OFA_Detroit", "Detroit Smash", 30,
                    OmegaConfigs.OneForAll.DETROIT_SMASH_COST.get(), OmegaConfigs.OneForAll.DETROIT_SMASH_COST.get() * 2.0, isCharging,
                    r -> DetroitSmashProcedure.execute(world, entity, r, attackDamageBonus, skillId),
                    r -> DetroitSmashProcedure.execute(world, entity, r, attackDamageBonus, skillId));

            case 7 -> {
                // A press during a monitored leap dives straight away, skipping charging and cost.
                // The 0 charge passed here is never read on the dive path.
                if (ManchesterSmashProcedure.isLeaping(entity)) {
                    ManchesterSmashProcedure.execute(world, entity, 0f, attackDamageBonus, skillId);
                    yield true;
                }
                // The tick callback plays about_to_jump only when the stored charge equals 1.
                // While the charge is positive, it scatters one particle per call at the feet,
                // offset randomly on both horizontal axes.
                yield SkillHelper.handleChargeableSkill(world, entity, "OFA_Manchester", "Manchester Smash", 25,
                        OmegaConfigs.OneForAll.MANCHESTER_SMASH_COST.get(), OmegaConfigs.OneForAll.MANCHESTER_SMASH_COST.get() * 1.8, isCharging,
                        (target) -> {
                            int charge = target.getPersistentData().m_128451_("ValnolioOmegaCharge_OFA_Manchester");
                            if (charge == 1) {
                                if (target instanceof Player p) {
                                    PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), "about_to_jump"), p);
                                } else if (target instanceof AllMightEntity allMight) {
                                    allMight.setAnimation("about_to_jump");
                                }
                            }
                            if (charge > 0 && target.m_9236_() instanceof ServerLevel sLvl) {
                                double radius = 0.8;
                                // (random - 0.5) × 2 × 0.8 spans -0.8 to 0.8 blocks; for example,
                                // a draw of 0.75 gives 0.4.
                                double offsetX = (target.m_217043_().m_188500_() - 0.5) * 2 * radius;
                                double offsetZ = (target.m_217043_().m_188500_() - 0.5) * 2 * radius;
                                double x = target.m_20185_() + offsetX;
                                double y = target.m_20186_();
                                double z = target.m_20189_() + offsetZ;
                                if (target.m_217043_().m_188499_()) sLvl.m_8767_(ParticleTypes.f_123796_, x, y + 0.1, z, 1, 0.05, 0.05, 0.05, 0.05);
                                else sLvl.m_8767_(ParticleTypes.f_123759_, x, y, z, 1, 0.1, 0.1, 0.1, 0.02);
                            }
                        },
                        r -> ManchesterSmashProcedure.execute(world, entity, r, attackDamageBonus, skillId),
                        r -> ManchesterSmashProcedure.execute(world, entity, r, attackDamageBonus, skillId));
            }

            // Only players reach this switch, so the toggle always runs here. It is followed by
            // removing CURSED_TECHNIQUE and a 10-tick COOLDOWN_TIME.
            case 8 -> {
                if (entity instanceof Player p) {
                    FullCowlProcedure.execute(world, p);
                }
                entity.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                entity.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 0));
                yield true;
            }

            // There are four chant lines, and the cost argument is a quarter of the charged cost.
            // The step callback starts the forward-charge animation only at level 1. The finish
            // callback forwards the chant level and full-chant flag it receives.
            case 9 -> SkillHelper.handleChantingSkill(world, entity, "OFA_UsoS",
                    List.of(Component.m_237113_("With all my strength..."),
                            Component.m_237113_("And all the power passed down to me..."),
                            Component.m_237113_("This is for all of them..."),
                            Component.m_237113_("UNITED STATES OF SMASH!")),
                    40, OmegaConfigs.OneForAll.UNITED_STATES_OF_SMASH_CHARGED_COST.get() / 4.0, isCharging,
                    (target, level) -> {
                        if (level == 1) {

                            if (target instanceof Player p)
                                PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(p.m_19879_(), "charge_forwardmove"), p);
                            else if (target instanceof AllMightEntity allMight)
                                allMight.setAnimation("charge_forwardmove");
                        }
                    },
                    (chantLevel, isFullyChanted) -> UnitedStatesOfSmashProcedure.execute(world, entity, skillId, chantLevel, isFullyChanted));

            default -> false;
        };
    }
}
