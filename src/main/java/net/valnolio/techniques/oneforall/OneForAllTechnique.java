/*
 * Describes one selectable technique through fixed values: a numeric id, an advancement location,
 * name and description components, five skill entries, a difficulty and a display stack. Every
 * method returns a constant or a new object made from constants, so nothing is shared or changed
 * between calls.
 */
package net.valnolio.techniques.oneforall;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valnolio.techniques.ITechnique;

/**
 * Technique: One for All.
 */
public class OneForAllTechnique implements ITechnique {

    /**
     * Static so the id is readable without an instance; getTechniqueId returns it as is.
     */
    public static final int TECHNIQUE_ID = 2270;

    @Override
    public int getTechniqueId() {
        return TECHNIQUE_ID;
    }

    @Override
    public ResourceLocation getAdvancementId() {
        return new ResourceLocation("omega", "one_for_all_chosen");
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237115_("skill.omega.one_for_all");
    }

    @Override
    public TechniqueCategory getCategory() {
        return TechniqueCategory.OMEGA;
    }

    @Override
    public Component getDescription() {
        return Component.m_237115_("description.omega.one_for_all");
    }

    @Override
    public List<SkillInfo> getSkills() {
        // The skill keys use the skill.omega.ofa prefix, unlike the one_for_all form in
        // getDisplayName and getDescription, so language entries must exist under both forms. The
        // list is unmodifiable and keeps this order.
        return List.of(
            new SkillInfo(Component.m_237115_("skill.omega.ofa.delaware_smash"),
                Component.m_237115_("skill.omega.ofa.delaware_smash.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.ofa.detroit_smash"),
                Component.m_237115_("skill.omega.ofa.detroit_smash.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.ofa.manchester_smash"),
                Component.m_237115_("skill.omega.ofa.manchester_smash.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.ofa.full_cowl"),
                Component.m_237115_("skill.omega.ofa.full_cowl.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.ofa.us_of_smash"),
                Component.m_237115_("skill.omega.ofa.us_of_smash.desc"))
        );
    }

    @Override
    public int getDifficulty() {
        return 95;
    }

    @Override
    public ItemStack getDisplayStack() {
        // Built fresh on each call, so a caller may change its stack without affecting others.
        return new ItemStack(Items.f_42110_);
    }
}
