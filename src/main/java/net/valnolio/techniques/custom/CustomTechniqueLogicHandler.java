/*
 * Lets a player pick and run skills whose slots are set per player in persistent data under
 * "omega_custom_tech_*" keys. Selection indices 5 to 19 map to slots 1 to 15, and index 20 is a
 * domain slot. Running a slot looks up its stored skill id. An id that belongs to an omega
 * technique goes to the registry. Any other id runs through the base cursed-technique procedure,
 * with the player's technique variables swapped in for the call and restored afterwards, and then
 * a per-slot cooldown may replace the one the procedure applied.
 */
package net.valnolio.techniques.custom;

import net.mcreator.jujutsucraft.init.JujutsucraftModMobEffects;
import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.CursedTechniqueOnPotionActiveTickProcedure;
import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.techniques.ITechniqueLogicHandler;
import net.valnolio.techniques.TechniqueLogicRegistry;
import net.valnolio.util.SkillHelper;

public class CustomTechniqueLogicHandler implements ITechniqueLogicHandler {

    // Guards against re-entering while a base technique is being run on this thread
    private static final ThreadLocal<Boolean> IS_EXECUTING = ThreadLocal.withInitial(() -> false);

    @Override
    public boolean selectSkill(Player player, int initialSelected) {
        int selected = initialSelected;
        int attempts = 0;
        final int MAX_ATTEMPTS = 25;

        while (attempts < MAX_ATTEMPTS) {
            if (trySelectSkill(player, selected)) {
                return true;
            }

            selected += player.m_6144_() ? -1 : 1;

            if (selected > 24)
                selected = 0;
            if (selected < 0)
                selected = 24;

            attempts++;
        }

        return false;
    }

    private boolean trySelectSkill(Player player, int selected) {
        CompoundTag nbt = player.getPersistentData();
        // A missing count reads as 0, which means no index from 5 to 19 can pass the slot check
        // below.
        int configuredCount = nbt.m_128441_("omega_custom_tech_skill_count")
                ? nbt.m_128451_("omega_custom_tech_skill_count")
                : 0;

        if (selected >= 5 && selected <= 19) {
            // Index 7 gives slot 3, and the slot is used only if it is within the stored count and
            // has a nonzero skill id.
            int slot = selected - 4;
            if (slot <= configuredCount) {
                String nameKey = "omega_custom_tech_skill_name_" + slot;
                String costKey = "omega_custom_tech_skill_cost_" + slot;
                String idKey = "omega_custom_tech_skill_id_" + slot;
                String physKey = "omega_custom_tech_skill_is_phys_" + slot;

                if (nbt.m_128441_(idKey) && nbt.m_128451_(idKey) != 0) {
                    String name = nbt.m_128461_(nameKey);
                    if (name.isEmpty())
                        name = "Custom Skill " + slot;
                    double cost = nbt.m_128459_(costKey);
                    boolean isPhysical = nbt.m_128441_(physKey) && nbt.m_128471_(physKey);

                    return SkillHelper.setInfo(player, selected, name, cost, false, isPhysical);
                }
            }
        }

        if (selected == 20) {
            // The domain index needs both the domain flag and an active DOMAIN_EXPANSION effect.
            // The name and the cost of 800 can be overridden by keys with the suffix 20.
            if (nbt.m_128471_("omega_custom_tech_has_domain") && player.m_21023_(JujutsucraftModMobEffects.DOMAIN_EXPANSION.get())) {
                String name = "Domain Expansion";
                double cost = 800;
                if (nbt.m_128441_("omega_custom_tech_skill_name_20")) {
                    name = nbt.m_128461_("omega_custom_tech_skill_name_20");
                }
                if (nbt.m_128441_("omega_custom_tech_skill_cost_20")) {
                    cost = nbt.m_128459_("omega_custom_tech_skill_cost_20");
                }
                return SkillHelper.setInfoWithAdvancement(player, selected, name, cost, false, false,
                        SkillHelper.MASTERY_DOMAIN_EXPANSION);
            }
        }

        // This is reached for any other index and for an unconfigured slot, so the default
        // handling decides whether the index is accepted.
        return SkillHelper.switchDefault(player, selected);
    }

    @Override
    public boolean executeSkill(ServerLevel level, LivingEntity caster, int skill, boolean keyHeld) {
        if (IS_EXECUTING.get()) {
            return false;
        }

        if (caster instanceof Player player) {
            CompoundTag nbt = caster.getPersistentData();

            // A host skill that a row started keeps its own id in "skill" and runs on as that skill.
            if (skill / 100 != CustomTechnique.TECHNIQUE_ID && !TechniqueLogicRegistry.isOmegaTechnique(skill / 100)) {
                // A slot index of 0 makes the cooldown step read the keys that end in "_0".
                executeBaseJJKTechnique(level, player, skill, skill / 100, 0);
                return true;
            }

            // For example, 999907 divides to 9999 for this technique, and its remainder 7 maps to
            // slot 3.
            int subSkill = skill % 100;
            int slot = -1;

            if (subSkill >= 5 && subSkill <= 19) {
                slot = subSkill - 4;
            } else if (subSkill == 20) {
                // Sub-skill 20 without the domain flag leaves slot at -1, so the call returns
                // false without any message.
                if (nbt.m_128471_("omega_custom_tech_has_domain")) {
                    slot = 20;
                }
            }

            if (slot != -1) {
                String idKey = "omega_custom_tech_skill_id_" + slot;
                if (nbt.m_128441_(idKey)) {
                    int originalSkillId = nbt.m_128451_(idKey);
                    if (originalSkillId != 0) {
                        int targetTechId = originalSkillId / 100;

                        // An omega target returns whatever the registry returns. A base target
                        // always reports true.
                        if (TechniqueLogicRegistry.isOmegaTechnique(targetTechId)) {
                            return TechniqueLogicRegistry.handleSkillExecution(level, caster, targetTechId,
                                    originalSkillId, keyHeld);
                        } else {
                            executeBaseJJKTechnique(level, player, originalSkillId, targetTechId, slot);
                            return true;
                        }
                    }
                }

                // A domain slot with no usable id fails without sending a message.
                if (slot == 20 && nbt.m_128471_("omega_custom_tech_has_domain")) {
                    return false;
                }

                if (slot != 20) {
                    // Only slots 1 to 15 that have no usable id get the red "not configured" text.
                    player.m_5661_(
                            Component.m_237113_("Slot " + slot + " is not configured.").m_130940_(ChatFormatting.RED),
                            true);
                }
            }
        }
        return false;
    }

    private void executeBaseJJKTechnique(ServerLevel level, Player player, int skillId, int techId, int slotIndex) {
        // The guard is set before anything else, so a call back into executeSkill during the
        // procedure returns early.
        IS_EXECUTING.set(true);

        // The caller's "skill" value is saved here so it can be put back if the procedure clears
        // it.
        double wrapperSkillId = player.getPersistentData().m_128459_("skill");
        player.getPersistentData().m_128347_("skill", skillId);

        JujutsucraftModVariables.PlayerVariables vars = player
                .getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY).orElse(null);

        double oldTech1 = 0, oldTech2 = 0;
        boolean oldSecond = false;
        double oldSelect = 0;

        // Temporarily swap in the target technique so the base procedure runs it
        if (vars != null) {
            oldTech1 = vars.PlayerCurseTechnique;
            oldTech2 = vars.PlayerCurseTechnique2;
            oldSecond = vars.SecondTechnique;
            oldSelect = vars.PlayerSelectCurseTechnique;

            vars.PlayerCurseTechnique = techId;
            vars.PlayerCurseTechnique2 = techId;
            vars.SecondTechnique = false;
            // For a stored id of 1205, the technique becomes 12 and the selected sub-skill becomes
            // 5.
            vars.PlayerSelectCurseTechnique = skillId % 100;
        }

        try {
            CursedTechniqueOnPotionActiveTickProcedure.execute(level, player.m_20185_(), player.m_20186_(), player.m_20189_(),
                    player);
        } catch (Exception e) {
            // Exceptions are printed and swallowed, and the finally block still restores the
            // variables and clears the guard.
            e.printStackTrace();
        } finally {
            if (vars != null) {
                vars.PlayerCurseTechnique = oldTech1;
                vars.PlayerCurseTechnique2 = oldTech2;
                vars.SecondTechnique = oldSecond;
                vars.PlayerSelectCurseTechnique = oldSelect;
            }
            double currentInnerSkill = player.getPersistentData().m_128459_("skill");
            // A nonzero value left by the procedure is kept, and only a cleared value of 0 is
            // replaced by the saved one.
            if (currentInnerSkill == 0)
                player.getPersistentData().m_128347_("skill", wrapperSkillId);

            IS_EXECUTING.set(false);

            CompoundTag nbt = player.getPersistentData();
            String useDefKey = "omega_custom_tech_skill_def_cd_" + slotIndex;
            // The default-cooldown flag counts only when its key exists and is true.
            boolean useDefault = nbt.m_128441_(useDefKey) && nbt.m_128471_(useDefKey);

            // Without the default-cooldown flag and with a stored duration, both cooldown effects
            // are removed. A duration of 0 or less then leaves no cooldown at all.
            if (!useDefault) {
                String cdKey = "omega_custom_tech_skill_cd_" + slotIndex;
                String physKey = "omega_custom_tech_skill_is_phys_" + slotIndex;

                if (nbt.m_128441_(cdKey)) {
                    int customCd = nbt.m_128451_(cdKey);
                    boolean isPhysical = nbt.m_128441_(physKey) && nbt.m_128471_(physKey);

                    if (player.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME.get())) {
                        player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME.get());
                    }
                    if (player.m_21023_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get())) {
                        player.m_21195_(JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get());
                    }

                    // The duration is in ticks, so a value of 100 lasts 5 seconds at 20 ticks per
                    // second. Physical slots get the combat cooldown effect and the rest get the
                    // regular one.
                    if (customCd > 0) {
                        MobEffect effect = isPhysical
                                ? JujutsucraftModMobEffects.COOLDOWN_TIME_COMBAT.get()
                                : JujutsucraftModMobEffects.COOLDOWN_TIME.get();
                        // The instance has amplifier 0, is not ambient, shows no particles, and
                        // shows its icon.
                        player.m_7292_(
                                new MobEffectInstance(effect, customCd, 0, false, false, true));
                    }
                }
            }
        }
    }
}
