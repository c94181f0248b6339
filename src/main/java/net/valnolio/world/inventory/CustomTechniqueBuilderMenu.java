/*
 * Menu with no slots or state of its own, built from its registered menu type; the buffer-taking
 * constructor ignores its data and delegates to the two-argument one.
 */
package net.valnolio.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.valnolio.registry.MenuRegistry;

import org.jetbrains.annotations.NotNull;

public class CustomTechniqueBuilderMenu extends AbstractContainerMenu {


    public CustomTechniqueBuilderMenu(int containerId,
                                       Inventory playerInv,
                                       FriendlyByteBuf extraData) {
        // The buffer is never read, so both constructors produce the same menu.
        this(containerId, playerInv);
    }

    public CustomTechniqueBuilderMenu(int containerId, Inventory playerInv) {
        super(MenuRegistry.CUSTOM_TECHNIQUE_BUILDER_MENU.get(), containerId);
    }

    @Override
    public boolean m_6875_(@NotNull Player player) {
        // Accepts every player without any check.
        return true;
    }

    @Override
    public @NotNull ItemStack m_7648_(@NotNull Player player, int index) {
        // Ignores the index and returns the same constant stack for every slot.
        return ItemStack.f_41583_;
    }
}
