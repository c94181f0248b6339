/*
 * Turns a technique's skill slots into selectable, castable skills, with slots 5 to 9 bound to the
 * clone procedures in this package. selectSkill walks the slots from a starting index, wrapping
 * around, until trySelectSkill accepts one. Slots 5 to 9 get a display name and cost from
 * SkillHelper.setInfo, and every other slot goes to SkillHelper.switchDefault. executeSkill
 * reduces the incoming skill number to its last two digits, runs the matching procedure, clears
 * the CURSED_TECHNIQUE effect and, for most slots, applies a short COOLDOWN_TIME effect.
 */
package net.valnolio.procedures.mitosis;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.techniques.ITechniqueLogicHandler;
import net.valnolio.util.SkillHelper;

public class MitosisLogicHandler implements ITechniqueLogicHandler {
    public static final int TECHNIQUE_ID = 2280;

    @Override
    public boolean selectSkill(Player player, int initialSelected) {
        // When the mitosis config is disabled, no slot is even tried and the selection fails.
        if (!OmegaConfigs.Mitosis.ENABLED.get())
            return false;

        int selected = initialSelected;

        // There are 25 attempts, one per slot 0 to 24, so a full cycle checks every slot once
        // before giving up. For example, starting at 23 and going forward, it tries 23, 24, 0, 1
        // and so on, ending at 22.
        for (int i = 0; i < 25; i++) {
            if (trySelectSkill(player, selected))
                return true;

            // The step direction depends on player.m_6144_(): it goes backward when that is true
            // and forward otherwise.
            selected += player.m_6144_() ? -1 : 1;
            // Wraps past either end so the search stays in the 0 to 24 range.
            if (selected > 24)
                selected = 0;
            if (selected < 0)
                selected = 24;
        }
        return false;
    }

    /**
     * Summon and split costs come from config, Displacement has a fixed cost of 50, and Return and
     * Recombination are free. The setInfo result decides whether the search in selectSkill stops
     * here.
     */
    private boolean trySelectSkill(Player player, int selected) {
        switch (selected) {
            case 5:
                return SkillHelper.setInfo(player, selected, "Summon Omega", OmegaConfigs.Mitosis.SUMMON_COST.get(),
                        false, false);
            case 6:
                return SkillHelper.setInfo(player, selected, "Mitosis (Split)", OmegaConfigs.Mitosis.SPLIT_COST.get(),
                        false, false);
            case 7:
                return SkillHelper.setInfo(player, selected, "Return Shadow", 0.0, false, false);
            case 8:
                return SkillHelper.setInfo(player, selected, "Recombination", 0.0, false, false);
            case 9:
                return SkillHelper.setInfo(player, selected, "Displacement", 50.0, false, false);
            default:
                return SkillHelper.switchDefault(player, selected);
        }
    }

    @Override
    public boolean executeSkill(ServerLevel level, LivingEntity caster, int skill, boolean keyHeld) {
        // Only the last two digits pick the sub-skill. For example, 2285 % 100 gives 5, which runs
        // the summon.
        int subSkill = skill % 100;
        switch (subSkill) {
            // Summon sets a 20-tick cooldown, while split, recombination and displacement set 10
            // ticks. Return clears the technique effect but applies no cooldown.
            case 5:
                SummonOmegaProcedure.execute(level, caster, false);
                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 20, 0));
                return true;
            case 6:
                SummonOmegaProcedure.execute(level, caster, true);
                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 0));
                return true;
            case 7:
                ReturnOmegaProcedure.execute(level, caster);
                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                return true;
            case 8:
                RecombinationProcedure.execute(level, caster);
                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 0));
                return true;
            case 9:
                DisplacementProcedure.execute(level, caster);
                caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
                caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 0));
                return true;
        }
        // Any other sub-skill is reported as not handled, and no effect is touched.
        return false;
    }
}
