// Stand-in for the game's creative inventory tab: plain, not the real code.
package net.minecraft.world.item;

import java.util.function.Supplier;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.ItemLike;

/** No creative screen here: the builder takes the tab's parts and the tab keeps none of them. */
public class CreativeModeTab {
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder m_257737_(Supplier<ItemStack> icon) { return this; }
        public Builder m_257941_(Component title) { return this; }
        public Builder m_257501_(DisplayItemsGenerator generator) { return this; }
        public CreativeModeTab m_257652_() { return new CreativeModeTab(); }
    }

    public interface DisplayItemsGenerator { void m_257865_(ItemDisplayParameters parameters, Output output); }
    public record ItemDisplayParameters(boolean hasPermissions) {}
    public interface Output {
        void m_246342_(ItemStack stack);
        default void m_246326_(ItemLike item) { m_246342_(new ItemStack(item)); }
    }
}
