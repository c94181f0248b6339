/*
 * Opens an OmegaTechniqueSelectionMenu screen for the server-side user, titled by a translation
 * key. The player's block position is sent as extra open data. The held stack is returned
 * unconsumed. The tooltip adds two translated lines, and m_5812_ reports true for every stack.
 */
package net.valnolio.item;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.NetworkHooks;
import net.valnolio.world.inventory.OmegaTechniqueSelectionMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class OmegaTechniqueScrollItem extends Item {

    public OmegaTechniqueScrollItem(Properties properties) {
        super(properties);
    }

    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level world, @NotNull Player player, @NotNull InteractionHand hand) {
        // On the client the screen call is skipped and only the shared result is returned.
        if (!world.f_46443_) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The BlockPos overload of openScreen writes that position into the buffer sent
                // with the open request, so the client menu can read it back.
                NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                    @Override
                    public @NotNull Component m_5446_() {
                        return Component.m_237115_("gui.omega.technique_selection.title");
                    }

                    @Override
                    public @Nullable AbstractContainerMenu m_7208_(int id, @NotNull Inventory inv, @NotNull Player p) {
                        return new OmegaTechniqueSelectionMenu(id, inv);
                    }
                }, player.m_20183_());
            }
        }
        ItemStack itemstack = player.m_21120_(hand);
        return InteractionResultHolder.m_19092_(itemstack, world.m_5776_());
    }

    /**
     * Returns true without looking at the stack, so every instance gets the same answer.
     */
    @Override
    public boolean m_5812_(@NotNull ItemStack pStack) {
        return true;
    }

    @Override
    public void m_7373_(@NotNull ItemStack itemstack, @Nullable Level world, @NotNull List<Component> list, @NotNull TooltipFlag flag) {
        // Both lines are translation keys, so their text comes from language files. They are added
        // before the lines from super.
        list.add(Component.m_237115_("tooltip.omega.omega_technique_scroll.lore").m_130940_(ChatFormatting.GOLD));
        list.add(Component.m_237115_("tooltip.omega.omega_technique_scroll.instruction").m_130940_(ChatFormatting.GRAY));
        super.m_7373_(itemstack, world, list, flag);
    }
}
