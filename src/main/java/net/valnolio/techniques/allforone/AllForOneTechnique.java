/*
 * Describes the All For One technique's static data: id, advancement, translated name and
 * description, difficulty, four skills and an icon.
 */
package net.valnolio.techniques.allforone;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.valnolio.techniques.ITechnique;

public class AllForOneTechnique implements ITechnique {
    /**
     * Same id TechniqueLogicRegistry uses to route this technique to AllForOneLogicHandler.
     */
    public static final int TECHNIQUE_ID = 2219;

    @Override public int getTechniqueId() { return TECHNIQUE_ID; }
    @Override public ResourceLocation getAdvancementId() { return new ResourceLocation("omega", "all_for_one_chosen"); }
    @Override public Component getDisplayName() { return Component.m_237115_("skill.omega.all_for_one"); }
    @Override public TechniqueCategory getCategory() { return TechniqueCategory.OMEGA; }
    @Override public Component getDescription() { return Component.m_237115_("description.omega.all_for_one"); }
    @Override
    public List<SkillInfo> getSkills() {
        // Returns a new immutable list on each call; each entry pairs a skill-name translation key
        // with its matching .desc key.
        return List.of(
                new SkillInfo(Component.m_237115_("skill.omega.afo.steal"), Component.m_237115_("skill.omega.afo.steal.desc")),
                new SkillInfo(Component.m_237115_("skill.omega.afo.manage"), Component.m_237115_("skill.omega.afo.manage.desc")),
                new SkillInfo(Component.m_237115_("skill.omega.afo.puppet_master"), Component.m_237115_("skill.omega.afo.puppet_master.desc")),
                new SkillInfo(Component.m_237115_("skill.omega.afo.air_cannon"), Component.m_237115_("skill.omega.afo.air_cannon.desc"))
        );
    }
    @Override public int getDifficulty() { return 90; }
    /**
     * Overrides the interface's empty default with a fresh stack on each call, so a caller
     * changing it affects no other caller.
     */
    @Override public ItemStack getDisplayStack() { return new ItemStack(Items.f_42679_); }
}
