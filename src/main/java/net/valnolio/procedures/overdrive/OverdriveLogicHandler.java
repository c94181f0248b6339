/*
 * Connects the Overdrive technique to skill selection and execution. selectSkill walks the 25
 * skill slots from the requested one until a slot accepts. executeSkill sends the last two digits
 * of the skill number to the toggle, gear-shift or limit-break procedure. Slots 5 to 8 belong to
 * this technique and show labels built from Overdrive state, stored gear and cooldown; other slots
 * go to SkillHelper.switchDefault.
 */
package net.valnolio.procedures.overdrive;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.techniques.ITechniqueLogicHandler;
import net.valnolio.util.SkillHelper;

public class OverdriveLogicHandler implements ITechniqueLogicHandler {

    public static final int TECHNIQUE_ID = 2260;

    @Override
    public boolean selectSkill(Player player, int initialSelected) {
        // When the technique is disabled, no slot is selected.
        if (!OmegaConfigs.Overdrive.ENABLED.get()) return false;

        int selected = initialSelected;
        // At most 25 tries, one per slot 0 to 24, wrapping around; sneaking walks backwards. Going
        // forward from 24 the next try is 0, and going back from 0 it is 24. Returns false if no
        // slot accepts.
        for (int i = 0; i < 25; i++) {
            if (trySelectSkill(player, selected)) {
                return true;
            }
            selected += (player.m_6144_()) ? -1 : 1;
            if (selected > 24) selected = 0;
            if (selected < 0) selected = 24;
        }
        return false;
    }

    @Override
    public boolean executeSkill(ServerLevel level, LivingEntity caster, int skill, boolean keyHeld) {
        // Only the last two digits pick the action, so 2205 and 105 both run the toggle.
        int subSkill = skill % 100;

        switch (subSkill) {
            case 5: // TOGGLE
                OverdriveToggleProcedure.execute(caster);

                // The label is refreshed after the toggle so it shows the new state.
                if (caster instanceof Player p) {
                    String state = p.m_21023_(EffectRegistry.OVERDRIVE_MODE.get()) ? "[ON]" : "[OFF]";
                    SkillHelper.setInfo(p, subSkill, "Overdrive " + state, 0, true, false);
                }
                // Each handled case ends by removing the CURSED_TECHNIQUE effect and returning
                // true; unknown sub-skills return false and leave it in place.
                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return true;

            case 6: // SHIFT UP
                OverdriveGearShiftProcedure.execute(caster, true);
                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return true;

            case 7: // SHIFT DOWN
                OverdriveGearShiftProcedure.execute(caster, false);
                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return true;

            case 8: // LIMIT BREAK
                OverdriveLimitBreakProcedure.execute(level, caster);
                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return true;

            default:
                return false;
        }
    }

    private boolean trySelectSkill(Player player, int selected) {
        // The gear shows as N for 0, as its number otherwise, or as - whenever Overdrive mode is
        // off, whatever value is stored.
        int currentGear = player.getPersistentData().m_128451_("omega_overdrive_gear");
        String gearStr = (currentGear == 0) ? "N" : String.valueOf(currentGear);
        if (!player.m_21023_(EffectRegistry.OVERDRIVE_MODE.get())) gearStr = "-";

        switch (selected) {
            case 5: // TOGGLE
                String state = player.m_21023_(EffectRegistry.OVERDRIVE_MODE.get()) ? "[ON]" : "[OFF]";
                return SkillHelper.setInfo(player, selected, "Overdrive " + state, 0, true, false);

            case 6: // SHIFT UP
                return SkillHelper.setInfo(player, selected, "Shift Up [Gear: " + gearStr + "]", 0, true, false);

            case 7: // SHIFT DOWN
                return SkillHelper.setInfo(player, selected, "Shift Down [Gear: " + gearStr + "]", 0, true, false);

            case 8: // LIMIT BREAK
                // While the cooldown runs, Limit Break refuses the slot so selectSkill moves on to
                // the next one.
                if (player.m_21023_(EffectRegistry.COOLDOWN_ULTIMATE_TECHNIQUE.get())) {
                    return false;
                }
                return SkillHelper.setInfo(player, selected, "Limit Break: Redline", 0, false, false);

            default:
                return SkillHelper.switchDefault(player, selected);
        }
    }
}
