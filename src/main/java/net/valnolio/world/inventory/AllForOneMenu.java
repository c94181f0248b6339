/*
 * Holds a list of integer-string entries plus a current technique id for a menu with no slots. The
 * server form starts with no entries and id 0. The client form fills both from a buffer.
 */
package net.valnolio.world.inventory;

import java.util.AbstractMap;
import java.util.List;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.valnolio.registry.MenuRegistry;

public class AllForOneMenu extends AbstractContainerMenu {
    public final List<AbstractMap.SimpleEntry<Integer, String>> techniques;
    public final int currentTechniqueId;

    // Server constructor
    public AllForOneMenu(int id, Inventory playerInventory, Player player) {
        super(MenuRegistry.ALL_FOR_ONE_MENU.get(), id);

        // The server-side menu carries no entries; only the copy built from the buffer holds data.
        this.techniques = List.of();
        this.currentTechniqueId = 0;
    }

    // Client constructor
    public AllForOneMenu(int id, Inventory playerInventory, FriendlyByteBuf buffer) {
        super(MenuRegistry.ALL_FOR_ONE_MENU.get(), id);

        // Each entry is read as an int followed by a string, so the sender must write its list
        // entries in that same order.
        this.techniques = buffer.m_236845_(
                buf -> new AbstractMap.SimpleEntry<>(buf.readInt(), buf.m_130277_())
        );
        // This id is read after the whole list, so it must come after the list in the buffer.
        this.currentTechniqueId = buffer.readInt();
    }

    @Override
    public ItemStack m_7648_(Player player, int index) {
        // Ignores the index and returns the same constant stack for every slot.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        // Accepts every player without any check.
        return true;
    }
}
