/*
 * Describes one selectable technique through fixed values: a numeric id, an advancement location,
 * name and description components, eight skill entries, a difficulty and an item stack for
 * display. Each method returns a constant or builds a new object from constants, so the class
 * keeps no state and its methods can be called in any order.
 */
package net.valnolio.techniques.hazenoki;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valnolio.techniques.ITechnique;

/**
 * Technique: Hazenoki.
 * Limb and eye bombs, self destruct, explosive fists, dashes and grabs.
 */
public class HazenokiTechnique implements ITechnique {

    /**
     * Public so other code can read this technique's id without an instance; getTechniqueId
     * returns it unchanged.
     */
    public static final int TECHNIQUE_ID = 2250;

    @Override
    public int getTechniqueId() {
        return TECHNIQUE_ID;
    }

    @Override
    public ResourceLocation getAdvancementId() {
        // Built anew on each call from the "omega" namespace and a fixed path, so callers get
        // equal but distinct objects.
        return new ResourceLocation("omega", "hazenoki_chosen");
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237115_("skill.omega.explosive_flesh");
    }

    @Override
    public TechniqueCategory getCategory() {
        return TechniqueCategory.OMEGA;
    }

    @Override
    public Component getDescription() {
        return Component.m_237115_("description.omega.hazenoki");
    }

    @Override
    public List<SkillInfo> getSkills() {
        // List.of gives an unmodifiable list that keeps the order written here; each of the eight
        // entries pairs a skill key with the same key ending in .desc.
        return List.of(
            new SkillInfo(Component.m_237115_("skill.omega.hazenoki.arm_bomb"),
                Component.m_237115_("skill.omega.hazenoki.arm_bomb.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.hazenoki.eye_bomb"),
                Component.m_237115_("skill.omega.hazenoki.eye_bomb.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.hazenoki.leg_bomb"),
                Component.m_237115_("skill.omega.hazenoki.leg_bomb.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.hazenoki.self_destruct"),
                Component.m_237115_("skill.omega.hazenoki.self_destruct.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.hazenoki.explosive_fists"),
                Component.m_237115_("skill.omega.hazenoki.explosive_fists.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.hazenoki.explosive_dash"),
                Component.m_237115_("skill.omega.hazenoki.explosive_dash.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.hazenoki.explosive_grab"),
                Component.m_237115_("skill.omega.hazenoki.explosive_grab.desc")),
            new SkillInfo(Component.m_237115_("skill.omega.hazenoki.domain"),
                Component.m_237115_("skill.omega.hazenoki.domain.desc"))
        );
    }

    @Override
    public int getDifficulty() {
        return 70;
    }

    @Override
    public ItemStack getDisplayStack() {
        // A new stack is made on each call, so a caller that changes it does not affect later
        // calls.
        return new ItemStack(Items.f_41996_);
    }
}
