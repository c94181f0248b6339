// Stand-in for the game's creative inventory tab: plain, not the real code.
package net.minecraft.world.item;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** No creative screen here: the tab keeps its title and display-items generator and builds its contents on demand. */
public class CreativeModeTab {
    private final Component title;
    private final DisplayItemsGenerator generator;
    private final List<ItemStack> displayItems = new ArrayList<>();

    private CreativeModeTab(Component title, DisplayItemsGenerator generator) { this.title = title; this.generator = generator; }

    public static Builder builder() { return new Builder(); }

    public Component m_40786_() { return title; }
    /** Runs the generator afresh, as the game does when the creative screen shows the tab. */
    public void m_269498_(ItemDisplayParameters parameters) {
        displayItems.clear();
        if (generator != null) generator.m_257865_(parameters, displayItems::add);
    }
    public Collection<ItemStack> m_260957_() { return displayItems; }

    public static class Builder {
        private Component title = Component.m_237119_();
        private DisplayItemsGenerator generator;
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public Builder m_257941_(Component title) { this.title = title; return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { this.generator = generator; return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(title, generator); }
    }

    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters parameters, Output output); }
    public record ItemDisplayParameters(boolean hasPermissions) {}
    public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
