/*
 * Opens a menu when the item is used. On the server, the using player gets a
 * CustomTechniqueBuilderMenu screen titled with a fixed literal. The screen comes from a one-off
 * MenuProvider whose factory receives the container id and the player's inventory. The held stack
 * is handed back unchanged, and a two-line tooltip is added ahead of whatever the base Item
 * appends.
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
import net.valnolio.world.inventory.CustomTechniqueBuilderMenu;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class CustomTechniqueBuilderItem extends Item {

    public CustomTechniqueBuilderItem(Properties properties) {
        super(properties);
    }

    /**
     * The screen opens only for a ServerPlayer on a level that is not client-side. The client goes
     * straight to the shared return, which hands back the same stack with a result that depends on
     * the side.
     */
    @Override
    public @NotNull InteractionResultHolder<ItemStack> m_7203_(@NotNull Level level, @NotNull Player player, @NotNull InteractionHand hand) {
        if (!level.f_46443_) {
            if (player instanceof ServerPlayer serverPlayer) {
                // The trailing lambda writes nothing to the extra-data buffer, so the client-side
                // menu is built from the container id and inventory alone.
                NetworkHooks.openScreen(serverPlayer, new MenuProvider() {
                    @Override
                    public @NotNull Component m_5446_() {
                        return Component.m_237113_("Custom Technique Builder");
                    }

                    @Override
                    public @Nullable AbstractContainerMenu m_7208_(int containerId, @NotNull Inventory playerInventory, @NotNull Player player) {
                        return new CustomTechniqueBuilderMenu(containerId, playerInventory);
                    }
                }, (buf) -> {});
            }
        }
        return InteractionResultHolder.m_19092_(player.m_21120_(hand), level.m_5776_());
    }

    @Override
    public void m_7373_(@NotNull ItemStack pStack, @Nullable Level pLevel, @NotNull List<Component> pTooltipComponents, @NotNull TooltipFlag pIsAdvanced) {
        // The two custom lines are added before the call to super, so they appear first in the
        // tooltip.
        pTooltipComponents.add(Component.m_237113_("Right Click to Configure").m_130940_(ChatFormatting.GRAY));
        pTooltipComponents.add(Component.m_237113_("Define your own Cursed Technique.").m_130940_(ChatFormatting.GOLD));
        super.m_7373_(pStack, pLevel, pTooltipComponents, pIsAdvanced);
    }
}
