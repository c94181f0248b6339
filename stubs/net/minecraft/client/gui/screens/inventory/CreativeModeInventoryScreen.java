// Stand-in for the creative inventory screen: plain, not the real code; it only knows its selected tab.
package net.minecraft.client.gui.screens.inventory;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;

public class CreativeModeInventoryScreen extends Screen {
    private static CreativeModeTab f_98507_;

    public CreativeModeInventoryScreen(CreativeModeTab selectedTab) {
        super(Component.m_237119_());
        f_98507_ = selectedTab;
    }
}
