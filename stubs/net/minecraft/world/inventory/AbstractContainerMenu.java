// Stand-in for the game's container menu: plain, not the real code.
package net.minecraft.world.inventory;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** The mod's menus hold no slots, so only the type is kept. */
public abstract class AbstractContainerMenu {
    private final MenuType<?> type;

    protected AbstractContainerMenu(MenuType<?> type, int containerId) {
        this.type = type;
    }

    public MenuType<?> m_6772_() { return type; }
    public abstract ItemStack m_7648_(Player player, int index);
    public abstract boolean m_6875_(Player player);
}
