// Stand-in for the game's menu type: plain, not the real code.
package net.minecraft.world.inventory;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraftforge.network.IContainerFactory;

/** Made by IForgeMenuType.create from a factory that reads the extra data the server sent. */
public class MenuType<T extends AbstractContainerMenu> {
    private final IContainerFactory<T> factory;

    public MenuType(IContainerFactory<T> factory) { this.factory = factory; }

    /** Makes the menu for a window id; extra is the buffer the opener wrote (may be null). */
    public T create(int containerId, Inventory inventory, FriendlyByteBuf extra) {
        return factory.create(containerId, inventory, extra);
    }
}
