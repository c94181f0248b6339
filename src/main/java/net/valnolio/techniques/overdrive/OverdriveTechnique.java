/*
 * Describes one selectable technique through fixed values: a numeric id, an advancement location,
 * name and description components, four skill entries, a difficulty and a display stack. Each
 * method returns a constant or a new object built from constants, so the class keeps no state.
 */
package net.valnolio.techniques.overdrive;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valnolio.techniques.ITechnique;

/**
 * Technique: Overdrive.
 */
public class OverdriveTechnique implements ITechnique {

    /**
     * Static and public so callers can use the id without an instance; getTechniqueId returns it
     * unchanged.
     */
    public static final int TECHNIQUE_ID = 2260;

    @Override
    public int getTechniqueId() {
        return TECHNIQUE_ID;
    }

    @Override
    public ResourceLocation getAdvancementId() {
        return new ResourceLocation("omega", "overdrive_chosen");
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237115_("skill.omega.overdrive");
    }

    @Override
    public TechniqueCategory getCategory() {
        return TechniqueCategory.OMEGA;
    }

    @Override
    public Component getDescription() {
        return Component.m_237115_("description.omega.overdrive");
    }

    @Override
    public List<SkillInfo> getSkills() {
        // Unmodifiable list whose four entries stay in the written order: toggle, shift up, shift
        // down, limit break. Each entry pairs a key with its .desc key.
        return List.of(
            new SkillInfo(Component.m_237115_("skill.omega.overdrive.toggle"),
                Component.m_237115_("skill.omega.overdrive.toggle.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.overdrive.shift_up"),
                Component.m_237115_("skill.omega.overdrive.shift_up.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.overdrive.shift_down"),
                Component.m_237115_("skill.omega.overdrive.shift_down.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.overdrive.limit_break"),
                Component.m_237115_("skill.omega.overdrive.limit_break.desc"))
        );
    }

    @Override
    public int getDifficulty() {
        return 85;
    }

    @Override
    public ItemStack getDisplayStack() {
        // A new stack on every call, so callers never share one instance.
        return new ItemStack(Items.f_42153_);
    }
}
