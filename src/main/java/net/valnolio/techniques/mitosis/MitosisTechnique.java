/*
 * Describes one selectable technique through fixed values: a numeric id, an advancement location,
 * name and description components, five skill entries, a difficulty and an item stack for display.
 * Every method returns a constant or a new object built from constants, so the class holds no
 * state and call order does not matter.
 */
package net.valnolio.techniques.mitosis;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valnolio.techniques.ITechnique;

/**
 * Technique: Mitosis.
 */
public class MitosisTechnique implements ITechnique {

    /**
     * Public and static so other code can use the id without an instance; getTechniqueId hands
     * back this same value.
     */
    public static final int TECHNIQUE_ID = 2280;

    @Override
    public int getTechniqueId() {
        return TECHNIQUE_ID;
    }

    @Override
    public ResourceLocation getAdvancementId() {
        return new ResourceLocation("omega", "mitosis_chosen");
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237115_("skill.omega.mitosis");
    }

    @Override
    public TechniqueCategory getCategory() {
        return TechniqueCategory.OMEGA;
    }

    @Override
    public Component getDescription() {
        return Component.m_237115_("description.omega.mitosis");
    }

    @Override
    public List<SkillInfo> getSkills() {
        // List.of yields an unmodifiable list whose five entries stay in the order written, each
        // pairing a skill key with its .desc key.
        return List.of(
            new SkillInfo(Component.m_237115_("skill.omega.mitosis.summon_omega"),
                Component.m_237115_("skill.omega.mitosis.summon_omega.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.mitosis.split"),
                Component.m_237115_("skill.omega.mitosis.split.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.mitosis.return"),
                Component.m_237115_("skill.omega.mitosis.return.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.mitosis.recombination"),
                Component.m_237115_("skill.omega.mitosis.recombination.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.mitosis.displacement"),
                Component.m_237115_("skill.omega.mitosis.displacement.desc"))
        );
    }

    @Override
    public int getDifficulty() {
        return 60;
    }

    @Override
    public ItemStack getDisplayStack() {
        // Constructed on every call, so each caller receives its own stack.
        return new ItemStack(Items.f_42518_);
    }
}
