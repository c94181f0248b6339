// Stand-in for the game's item: plain, not the real code.
package net.minecraft.world.item;

import java.util.List;
import java.util.function.Consumer;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;

public class Item implements ItemLike {
    private final int maxStackSize;

    public Item(Properties properties) { this.maxStackSize = properties.maxStackSize; }

    @Override public Item m_5456_() { return this; }
    public int getMaxStackSize() { return maxStackSize; }

    /** Right click with the item; an item with a use duration starts being used. */
    public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.m_21120_(hand);
        if (m_8105_(stack) > 0) {
            player.m_6672_(hand);
            return InteractionResultHolder.m_19096_(stack);
        }
        return InteractionResultHolder.m_19098_(stack);
    }
    public int m_8105_(ItemStack stack) { return 0; }
    public UseAnim m_6164_(ItemStack stack) { return UseAnim.NONE; }
    /** Each tick while being used. */
    public void m_5929_(Level level, LivingEntity entity, ItemStack stack, int remainingUseTicks) {}
    /** The use duration ran out; returns the stack left in hand. */
    public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) { return stack; }
    /** Let go before the duration ran out. */
    public void m_5551_(ItemStack stack, Level level, LivingEntity entity, int remainingUseTicks) {}
    public void m_7373_(ItemStack stack, Level level, List<Component> tooltip, TooltipFlag flag) {}
    public boolean m_5812_(ItemStack stack) { return false; }
    /** Client renderer hook; the mod's items hand over their renderer here. */
    public void initializeClient(Consumer<IClientItemExtensions> consumer) {}

    public static class Properties {
        int maxStackSize = 64;

        public Properties m_41487_(int max) { maxStackSize = max; return this; }
        /** Rarity only colours the name on screen; not kept. */
        public Properties m_41497_(Rarity rarity) { return this; }
    }
}
