/*
 * Describes one selectable technique through fixed values: id, advancement location, name and
 * description components, two skill entries, a difficulty and a display stack. Every method
 * returns a constant or a new object built from constants, so no state is kept between calls.
 */
package net.valnolio.techniques.inverse;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valnolio.techniques.ITechnique;

/**
 * Technique: Inverse.
 */
public class InverseTechnique implements ITechnique {

    public static final int TECHNIQUE_ID = 2202;

    @Override
    public int getTechniqueId() {
        return TECHNIQUE_ID;
    }

    @Override
    public ResourceLocation getAdvancementId() {
        return new ResourceLocation("omega", "inverse_chosen");
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237115_("skill.omega.inverse");
    }

    @Override
    public TechniqueCategory getCategory() {
        return TechniqueCategory.OMEGA;
    }

    @Override
    public Component getDescription() {
        return Component.m_237115_("description.omega.inverse");
    }

    @Override
    public List<SkillInfo> getSkills() {
        // Unmodifiable list of two entries in the order written, each pairing a skill key with its
        // .desc key.
        return List.of(
            new SkillInfo(Component.m_237115_("skill.omega.inverse_toggle"),
                Component.m_237115_("skill.omega.inverse_toggle.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.backlash"),
                Component.m_237115_("skill.omega.backlash.desc"))
        );
    }

    @Override
    public int getDifficulty() {
        return 65;
    }

    @Override
    public ItemStack getDisplayStack() {
        // A fresh stack per call, so changes a caller makes stay with that caller.
        return new ItemStack(Items.f_150998_);
    }
}
