/*
 * Routes the Inverse technique's two skills: slot 4 toggles Inverse, and slot 5 releases stored
 * damage as a charged Backlash. selectSkill walks the 25 slots to find the next one that
 * trySelectSkill accepts, which labels it through SkillHelper. executeSkill maps the selected slot
 * either to the toggle or to a chargeable skill whose callback calls BacklashProcedure. Both paths
 * read the toggle state and stored damage from the player's Omega data capability.
 */
package net.valnolio.procedures.inverse;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.techniques.ITechniqueLogicHandler;
import net.valnolio.util.SkillHelper;

/**
 * Inverse Logic Handler for the Inverse toggle and Backlash.
 */
public class InverseLogicHandler implements ITechniqueLogicHandler {

    public static final int TECHNIQUE_ID = 2202;

    @Override
    public boolean selectSkill(Player player, int slot) {
        // When Inverse is disabled in the config, no slot is ever selected.
        if (!OmegaConfigs.Inverse.ENABLED.get()) return false;

        int start = slot;
        int current = start;
        // The scan moves backwards when m_6144_ is true and forwards otherwise.
        int direction = player.m_6144_() ? -1 : 1;

        // At most 25 tries cover slots 0 to 24 once, wrapping at the ends; going forwards from 23,
        // the order is 23, 24, 0, 1 and so on.
        for (int i = 0; i < 25; i++) {
            if (trySelectSkill(player, current)) return true;
            current += direction;
            if (current > 24) current = 0;
            if (current < 0) current = 24;
        }

        // Reached only if no slot in the whole range accepted selection.
        return false;
    }

    @Override
    public boolean executeSkill(ServerLevel world, LivingEntity entity, int selectedSlot, boolean isPress) {
        if (!(entity instanceof Player player)) return false;

        // Values of 100 and above are reduced to their last two digits, so 105 and 5 both run
        // Backlash.
        int effectiveSlot = selectedSlot % 100;

        switch (effectiveSlot) {
            case 4: // Skill 5: Toggle Inverse
                InverseToggleProcedure.execute(player);
                // The state is read after the toggle, so the label shows the new state, or the old
                // one if the toggle was refused.
                boolean isToggledNow = player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(IOmegaPlayerData::isInverseToggled).orElse(false);
                String labelKey = isToggledNow ? "skill.omega.inverse_on" : "skill.omega.inverse_off";
                SkillHelper.setInfo(player, effectiveSlot, Component.m_237115_(labelKey).getString(), 0, true, false);
                // The CURSED_TECHNIQUE effect is removed after every toggle attempt.
                entity.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return true;

            case 5: // Skill 6: Backlash (Charged Release)
                final double cost = OmegaConfigs.Inverse.BACKLASH_COST.get();
                return SkillHelper.handleChargeableSkill(
                    world, entity, "Inverse_Backlash",
                    "Backlash", 20, 0, cost, isPress,
                    chargeRatio -> {
                        // At a charge ratio of 0.1 or below, the release is refused with an
                        // action-bar message instead of running Backlash.
                        if (chargeRatio > 0.1f) { // Require at least some charge
                            BacklashProcedure.execute(world, player, chargeRatio, selectedSlot);
                        } else {
                            player.m_5661_(Component.m_237113_("Charge too low to release Backlash.").m_130940_(ChatFormatting.YELLOW), true);
                        }
                    }
                );

            // Any other slot is not handled here and reports false.
            default:
                return false;
        }
    }

    private boolean trySelectSkill(Player player, int slot) {
                // If the capability is absent, the toggle reads as off and the stored damage as 0.
                boolean isToggled = player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(d -> ((IOmegaPlayerData) d).isInverseToggled()).orElse(false);
        float storedDamage = player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).map(d -> ((IOmegaPlayerData) d).getInverseStoredDamage()).orElse(0.0f);

        switch (slot) {
            // Slot 4 does not depend on stored damage; it succeeds whenever setInfo does.
            case 4: // Skill 5: Toggle Inverse (Always unlocked)
                String labelKey = isToggled ? "skill.omega.inverse_on" : "skill.omega.inverse_off";
                return SkillHelper.setInfo(player, slot, Component.m_237115_(labelKey).getString(), 0, true, false);

            case 5: // Skill 6: Backlash (Release only)
                // Only available if we have stored damage
                if (storedDamage > 0) {
                    // Backlash is listed with its configured cost only while damage is stored;
                    // otherwise it is refused and selectSkill moves past it.
                    return SkillHelper.setInfo(player, slot, Component.m_237115_("skill.omega.backlash").getString(), OmegaConfigs.Inverse.BACKLASH_COST.get(), false, false);
                }
                return false;

            default:
                // Slots other than 4 and 5 are left to SkillHelper's default handling.
                return SkillHelper.switchDefault(player, slot);
        }
    }
}
