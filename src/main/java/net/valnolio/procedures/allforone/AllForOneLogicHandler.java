/*
 * Handles the All For One technique. selectSkill gives slots 5 to 8 names and costs and passes
 * every other slot to SkillHelper.switchDefault. executeSkill reduces the pressed id to a slot and
 * routes it to one of four actions: technique steal, the management screen, puppet master, or a
 * chargeable air cannon whose release calls AirCannonProcedure. selectSkill returns false when the
 * technique is disabled in config. executeSkill returns false for entities that are not a
 * ServerPlayer and for unmatched slots.
 */
package net.valnolio.procedures.allforone;

import java.util.function.Consumer;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.valnolio.ValnolioOmegaMod;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.S2COmegaPlayAnimationPacket;
import net.valnolio.techniques.ITechniqueLogicHandler;
import net.valnolio.util.AllForOneHelper;
import net.valnolio.util.SkillHelper;

public class AllForOneLogicHandler implements ITechniqueLogicHandler {

    @Override
    public boolean selectSkill(Player player, int selectedSkill) {
        if (!OmegaConfigs.AllForOne.ENABLED.get())
            return false;
        // The loop tries at most 25 slots and wraps 24 to 0 going forward and 0 to 24 going
        // backward. Example: starting at 23 without sneaking, it tries 23, 24, 0, 1 and so on
        // until a slot is accepted.
        int s = selectedSkill;
        // Cycle through the 25 slots (backwards while sneaking) until one is selectable
        for (int i = 0; i < 25; i++) {
            if (trySelectSkill(player, s))
                return true;
            s += player.m_6144_() ? -1 : 1;
            if (s > 24)
                s = 0;
            if (s < 0)
                s = 24;
        }
        return false;
    }

    /**
     * The cost listed for slot 8 is twice the configured Air Cannon cost, which matches the
     * maximum cost passed in executeSkill.
     */
    private boolean trySelectSkill(Player player, int skill) {
        return switch (skill) {
            case 5 -> SkillHelper.setInfo(player, skill, "Steal", (Double) OmegaConfigs.AllForOne.STEAL_COST.get(),
                    false,
                    false);
            case 6 -> SkillHelper.setInfo(player, skill, "Manage Techniques", 0.0, false, false);
            case 7 -> SkillHelper.setInfo(player, skill, "Puppet Master", 50d, false, false);
            case 8 -> SkillHelper.setInfo(player, skill, "Air Cannon",
                    (Double) OmegaConfigs.AllForOne.AIR_CANNON_COST.get() * 2.0, false, true);
            default -> SkillHelper.switchDefault(player, skill);
        };
    }

    @Override
    public boolean executeSkill(ServerLevel world, LivingEntity entity, int id, boolean isDown) {
        if (!(entity instanceof ServerPlayer player))
            return false;
        // The slot is the last two digits of the id, so an id of 308 gives slot 8.
        int skill = id % 100;

        // This release action plays the "aircannon" animation and fires the blast. Five ticks
        // later it sends an empty animation name, but only if m_6084_ still holds for the entity.
        // The same action is passed twice to handleChargeableSkill.
        Consumer<Float> airCannonAction = (charge) -> {
            PacketHandler.sendToTrackingAndSelf(
                    new S2COmegaPlayAnimationPacket(entity.m_19879_(), "aircannon"), entity);
            AirCannonProcedure.execute(world, entity, charge, id);
            ValnolioOmegaMod.queueServerWork(5, () -> {
                if (entity.m_6084_()) {
                    PacketHandler.sendToTrackingAndSelf(new S2COmegaPlayAnimationPacket(entity.m_19879_(), ""),
                            entity);
                }
            });
        };

        switch (skill) {
            case 5 -> {
                // The steal looks for a target within 5.0 blocks.
                LivingEntity target = AllForOneHelper.getTargetedEntity(entity, 5.0);
                if (target instanceof Player targetPlayer) {
                    boolean protected_ = targetPlayer
                            .getCapability(OmegaPlayerDataProvider.PLAYER_DATA)
                            .map(IOmegaPlayerData::isTechniqueProtected).orElse(false);
                    // A protected player target gets a red message, and the method returns true
                    // before any cooldown is applied or any effect is removed.
                    if (protected_) {
                        player.m_5661_(
                                Component.m_237113_("Target's technique is protected.")
                                        .m_130940_(ChatFormatting.RED),
                                true);
                        return true;
                    }
                }
                // The target may be null or may not be a player, and it is passed on in either
                // case.
                AllForOneHelper.handleTechniqueSteal(player, target);
                // A successful steal applies a 100-tick cooldown and removes the CURSED_TECHNIQUE
                // effect.
                entity.m_7292_(new MobEffectInstance(
                        JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 100, 0));
                entity.m_21195_(
                        JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return true;
            }
            case 6 -> {
                AllForOneHelper.openManagementGUI(player);
                entity.m_21195_(
                        JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return true;
            }
            case 7 -> {
                // The sneaking state and the press direction are both passed through to choose the
                // puppet master behaviour.
                AllForOneHelper.handlePuppetMasterActivation(player, player.m_6144_(), isDown);
                return true;
            }
            case 8 -> {
                // The minimum cost is the configured Air Cannon cost and the maximum is twice
                // that. The per-tick callback reads the charge counter stored under
                // "ValnolioOmegaCharge_AFO_AirCannon".
                return SkillHelper.handleChargeableSkill(world, entity, "AFO_AirCannon", "Air Cannon", 30,
                        (Double) OmegaConfigs.AllForOne.AIR_CANNON_COST.get(),
                        (Double) OmegaConfigs.AllForOne.AIR_CANNON_COST.get() * 2.0,
                        isDown, (e) -> {
                            int charge = e.getPersistentData().m_128451_("ValnolioOmegaCharge_AFO_AirCannon");
                            // The charge animation is sent only when the counter reads exactly 1,
                            // so it plays once per charge.
                            if (charge == 1) {
                                PacketHandler
                                        .sendToTrackingAndSelf(
                                                new S2COmegaPlayAnimationPacket(e.m_19879_(), "charge_aircannon"),
                                                e);
                            }
                            // On even tick counts, two particles spawn within one block of a point
                            // in front of the eyes. Count 0 turns the negated offsets into their
                            // motion, so the particles move inward toward that point.
                            if (e.f_19797_ % 2 == 0) {
                                Vec3 eyePos = e.m_146892_();
                                Vec3 look = e.m_20154_();
                                Vec3 handPos = eyePos.m_82549_(look.m_82490_(1.0));
                                for (int i = 0; i < 2; i++) {
                                    double ox = (e.m_217043_().m_188500_() - 0.5) * 2;
                                    double oy = (e.m_217043_().m_188500_() - 0.5) * 2;
                                    double oz = (e.m_217043_().m_188500_() - 0.5) * 2;
                                    world.m_8767_(ParticleTypes.f_123796_, handPos.f_82479_ + ox,
                                            handPos.f_82480_ + oy, handPos.f_82481_ + oz,
                                            0, -ox * 0.1, -oy * 0.1, -oz * 0.1, 1.0);
                                }
                            }
                        }, airCannonAction, airCannonAction);
            }
            // Slots other than 5 to 8 are not handled here.
            default -> {
                return false;
            }
        }
    }
}
