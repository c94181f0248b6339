/*
 * Routes the Hazenoki technique's skill slots to display info and to procedures. selectSkill walks
 * slot numbers 0 to 24 until trySelectSkill accepts one, which records a display name and cost
 * through SkillHelper. executeSkill maps the last two digits of a skill id to an action. Slots 5
 * to 7 go through SkillHelper's charge handler and slot 8 through its chant handler. Slots 9 to 11
 * act at once and slot 20 starts the domain. Both methods read costs from OmegaConfigs.Hazenoki,
 * and the 1.5 multiplier on the bomb costs appears in both, so the two must be kept in step.
 */
package net.valnolio.procedures.hazenoki;

import java.util.List;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.config.OmegaConfigs;
import net.valnolio.registry.EffectRegistry;
import net.valnolio.techniques.ITechniqueLogicHandler;
import net.valnolio.util.SkillHelper;

public class HazenokiLogicHandler implements ITechniqueLogicHandler {

    public static final int TECHNIQUE_ID = 2250;

    @Override
    public boolean selectSkill(Player player, int initialSelected) {
        // When the config disables the technique, false is returned without trying any slot.
        if (!OmegaConfigs.Hazenoki.ENABLED.get())
            return false;

        int selected = initialSelected;

        // There are at most 25 attempts, one per slot from 0 to 24, and the first attempt is
        // initialSelected itself; for example, starting at 23 and stepping up, the tries run 23,
        // 24, 0, 1 and so on until a slot is accepted or the lap ends.
        for (int i = 0; i < 25; i++) {
            if (trySelectSkill(player, selected))
                return true;

            // The direction depends on player.m_6144_(): true steps down and false steps up.
            selected += player.m_6144_() ? -1 : 1;

            // Wrapping at both ends keeps the index within 0 to 24, so stepping down from 0 lands
            // on 24 and stepping up from 24 lands on 0.
            if (selected > 24)
                selected = 0;

            if (selected < 0)
                selected = 24;
        }

        return false;
    }

    @Override
    public boolean executeSkill(ServerLevel level, LivingEntity caster, int skill, boolean keyHeld) {
        // Only the last two digits pick the sub-skill, so 2205 and 105 both reach case 5; the full
        // skill value is still passed to each procedure.
        int subSkill = skill % 100;

        switch (subSkill) {
        case 5:
            // The charge handler gets the key, the display name, the value 25 (30 and 35 in the
            // next two cases), the base cost, 1.5 times that cost, and a callback that fires the
            // bomb with the ratio it supplies.
            return SkillHelper.handleChargeableSkill(level, caster, "Hazenoki_ArmBomb",
                    "Arm Bomb", 25, OmegaConfigs.Hazenoki.ARM_COST.get(),
                    OmegaConfigs.Hazenoki.ARM_COST.get() * 1.5, keyHeld,
                    ratio -> ArmBombProcedure.execute(level, caster, ratio, skill));
        case 6:
            return SkillHelper.handleChargeableSkill(level, caster, "Hazenoki_EyeBomb",
                    "Eye Bomb", 30, OmegaConfigs.Hazenoki.EYE_COST.get(),
                    OmegaConfigs.Hazenoki.EYE_COST.get() * 1.5, keyHeld,
                    ratio -> EyeBombProcedure.execute(level, caster, ratio, skill));
        case 7:
            return SkillHelper.handleChargeableSkill(level, caster, "Hazenoki_LegBomb",
                    "Leg Bomb", 35, OmegaConfigs.Hazenoki.LEG_COST.get(),
                    OmegaConfigs.Hazenoki.LEG_COST.get() * 1.5, keyHeld,
                    ratio -> LegBombProcedure.execute(level, caster, ratio, skill));
        case 8:
            List<Component> selfDestructChants = List.of(
                    Component.m_237115_("chant.omega.self_destruct1")
                            .m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC),
                    Component.m_237115_("chant.omega.self_destruct2")
                            .m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC),
                    Component.m_237115_("chant.omega.self_destruct3")
                            .m_130944_(ChatFormatting.WHITE, ChatFormatting.ITALIC));

            // The configured cost is split evenly over the chant lines, so a cost of 300 gives 100
            // per stage; the callback forwards chantLevel, which SelfDestructProcedure uses to
            // scale radius and damage.
            int chantStages = selfDestructChants.size();
            double costPerStage = OmegaConfigs.Hazenoki.SELF_DESTRUCT_COST.get() / chantStages;

            return SkillHelper.handleChantingSkill(level, caster, "Hazenoki_SelfDestruct",
                    selfDestructChants, 50, costPerStage, keyHeld,
                    (chantLevel, isFullyChanted) -> SelfDestructProcedure.execute(level, caster, skill, chantLevel));
        case 9:
            // The label is read after ExplosiveFistsProcedure runs, so it reflects whatever
            // HAZENOKI_PUNCH_MODE state that call leaves.
            ExplosiveFistsProcedure.execute(caster);
            if (caster instanceof Player p) {
                String name = p.m_21023_(EffectRegistry.HAZENOKI_PUNCH_MODE.get())
                        ? "Explosive Fists [ON]"
                        : "Explosive Fists [OFF]";
                SkillHelper.setInfo(p, subSkill, name, 0.0, false, false);
            }
            // Cases 9 to 11 finish on the spot by calling m_21195_ with CURSED_TECHNIQUE; only
            // case 9 also adds a 10-tick COOLDOWN_TIME effect at amplifier 0.
            caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            caster.m_7292_(new MobEffectInstance(JujutsucraftModMobEffects.COOLDOWN_TIME.get(), 10, 0));
            return true;
        case 10:
            ExplosiveDashProcedure.execute(level, caster, skill);
            caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            return true;
        case 11:
            ExplosiveGrabProcedure.execute(level, caster, skill);
            caster.m_21195_(JujutsucraftModMobEffects.CURSED_TECHNIQUE.get());
            return true;
        case 20:
            // The domain receives the caster's coordinates from m_20185_, m_20186_ and m_20189_ as
            // they are at cast time.
            DestroyerOfWorldsProcedure.execute(level, caster.m_20185_(), caster.m_20186_(), caster.m_20189_(), caster);
            return true;
        // Sub-skills with no mapping return false.
        default:
            return false;
        }
    }

    private boolean trySelectSkill(Player player, int selected) {
        switch (selected) {
        case 5:
            // Selection shows 1.5 times the base cost for each bomb, matching the upper cost given
            // to the charge handler in executeSkill.
            return SkillHelper.setInfo(player, selected, "Arm Bomb",
                    OmegaConfigs.Hazenoki.ARM_COST.get() * 1.5, false, false);
        case 6:
            return SkillHelper.setInfo(player, selected, "Eye Bomb",
                    OmegaConfigs.Hazenoki.EYE_COST.get() * 1.5, false, false);
        case 7:
            return SkillHelper.setInfo(player, selected, "Leg Bomb",
                    OmegaConfigs.Hazenoki.LEG_COST.get() * 1.5, false, false);
        case 8:
            // Self Destruct shows the full configured cost rather than the per-stage share.
            return SkillHelper.setInfo(player, selected, "Self Destruct",
                    OmegaConfigs.Hazenoki.SELF_DESTRUCT_COST.get(), false, false);
        case 9:
            String name = player.m_21023_(EffectRegistry.HAZENOKI_PUNCH_MODE.get())
                    ? "Explosive Fists [ON]"
                    : "Explosive Fists [OFF]";
            return SkillHelper.setInfo(player, selected, name, 0.0, false, false);
        case 10:
            return SkillHelper.setInfo(player, selected, "Explosive Dash",
                    OmegaConfigs.Hazenoki.EXPLOSIVE_DASH_COST.get(), false, false);
        case 11:
            return SkillHelper.setInfo(player, selected, "Explosive Grab",
                    OmegaConfigs.Hazenoki.EXPLOSIVE_GRAB_COST.get(), false, false);
        case 20:
            // The domain slot can only be selected while DOMAIN_EXPANSION is absent; otherwise
            // false makes selectSkill move on to the next slot.
            if (!player.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get()))
                return SkillHelper.setInfoWithAdvancement(player, selected, "Domain: Destroyer of Worlds",
                        OmegaConfigs.Hazenoki.DOMAIN_COST.get(), false, false, SkillHelper.MASTERY_DOMAIN_EXPANSION);
            else
                return false;
        default:
            // Any other slot is passed to SkillHelper.switchDefault, and its result decides
            // whether the scan stops there.
            return SkillHelper.switchDefault(player, selected);
        }
    }
}
