package net.valnolio.techniques;

import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;

/**
 * Implementations are keyed by getTechniqueId() in both TechniqueRegistry and
 * TechniqueLogicRegistry, so the two IDs must match for a technique to have both data and logic.
 */
public interface ITechnique {
    /**
     * Represents the category of a technique, e.g., Omega.
     */
    class TechniqueCategory {
        public static final TechniqueCategory OMEGA = new TechniqueCategory("Omega");
        private final String displayName;

        public TechniqueCategory(String displayName) { this.displayName = displayName; }
        public String getDisplayName() { return displayName; }
    }

    /**
     * Holds detailed information about a single skill within a technique.
     */
    record SkillInfo(Component name, Component description) {}

    int getTechniqueId();
    ResourceLocation getAdvancementId();
    Component getDisplayName();
    TechniqueCategory getCategory();
    Component getDescription();
    List<SkillInfo> getSkills();
    int getDifficulty();

    /**
     * Gets the ItemStack used to represent this technique visually.
     * Defaults to an empty stack if not overridden.
     * @return The ItemStack for visual representation.
     */
    default ItemStack getDisplayStack() {
        // Implementations that override this return a new stack on each call.
        return ItemStack.f_41583_;
    }
}
