/*
 * Describes a single technique with a fixed id of 9999, an advancement id in the "omega"
 * namespace, the OMEGA category and a difficulty of 50. Its name and description are components
 * built from fixed keys. It lists no fixed skills.
 */
package net.valnolio.techniques.custom;

import java.util.Collections;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valnolio.techniques.ITechnique;

public class CustomTechnique implements ITechnique {

    /**
     * Skill ids for this technique divide by 100 to this value, so they run from 999900 to 999999,
     * and the remainder by 100 picks the sub-skill.
     */
    public static final int TECHNIQUE_ID = 9999;

    @Override
    public int getTechniqueId() {
        return TECHNIQUE_ID;
    }

    @Override
    public ResourceLocation getAdvancementId() {
        return new ResourceLocation("omega", "custom_technique");
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237115_("skill.omega.custom");
    }

    @Override
    public TechniqueCategory getCategory() {
        return TechniqueCategory.OMEGA;
    }

    @Override
    public Component getDescription() {
        return Component.m_237115_("description.omega.custom");
    }

    @Override
    public List<SkillInfo> getSkills() {
        return Collections.emptyList();
    }

    @Override
    public int getDifficulty() {
        return 50;
    }

    @Override
    public ItemStack getDisplayStack() {
        return new ItemStack(Items.f_42116_);
    }
}
