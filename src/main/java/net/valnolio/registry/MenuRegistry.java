/*
 * Registers four menu types under "omega" and, separately, binds each one to the screen class that
 * displays it on the client. The order matters: register(IEventBus) must run during mod setup, and
 * registerScreens only later. registerScreens calls get() on each RegistryObject, which fails
 * until the menu types exist.
 */
package net.valnolio.registry;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraftforge.common.extensions.IForgeMenuType;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.network.IContainerFactory;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;
import net.valnolio.client.screen.AllForOneScreen;
import net.valnolio.client.screen.CustomTechniqueBuilderScreen;
import net.valnolio.client.screen.OmegaTechniqueSelectionScreen;
import net.valnolio.client.screen.OmegaVeilScreen;
import net.valnolio.world.inventory.AllForOneMenu;
import net.valnolio.world.inventory.CustomTechniqueBuilderMenu;
import net.valnolio.world.inventory.OmegaTechniqueSelectionMenu;
import net.valnolio.world.inventory.OmegaVeilMenu;

public class MenuRegistry {

    public static final DeferredRegister<MenuType<?>> MENUS = DeferredRegister.create(ForgeRegistries.MENU_TYPES,
            "omega");

    public static final RegistryObject<MenuType<OmegaTechniqueSelectionMenu>> OMEGA_TECHNIQUE_SELECTION_MENU = registerMenuType(
            OmegaTechniqueSelectionMenu::new, "omega_technique_selection_menu");

    public static final RegistryObject<MenuType<AllForOneMenu>> ALL_FOR_ONE_MENU = registerMenuType(
            AllForOneMenu::new, "all_for_one_menu");

    public static final RegistryObject<MenuType<CustomTechniqueBuilderMenu>> CUSTOM_TECHNIQUE_BUILDER_MENU = registerMenuType(
            CustomTechniqueBuilderMenu::new, "custom_technique_builder_menu");

    public static final RegistryObject<MenuType<OmegaVeilMenu>> OMEGA_VEIL_MENU = registerMenuType(
            OmegaVeilMenu::new, "omega_veil_menu");

    /**
     * Wrapping the factory with IForgeMenuType.create lets the client-side constructor receive the
     * extra data buffer sent when the menu opens. Each Menu::new passed in must therefore match
     * IContainerFactory's window id, inventory and buffer signature.
     */
    private static <T extends AbstractContainerMenu> RegistryObject<MenuType<T>> registerMenuType(
            IContainerFactory<T> factory, String name) {
        // The supplier defers building the MenuType until the menu registry event fires.
        return MENUS.register(name, () -> IForgeMenuType.create(factory));
    }

    public static void register(IEventBus eventBus) {
        MENUS.register(eventBus);
    }

    /**
     * This touches client-only screen classes, so call it only on the client and only after
     * registration. Adding a menu means adding both a field above and a matching call here.
     */
    public static void registerScreens() {
        // Each lambda builds the screen for one menu type from the open menu, the player's
        // inventory and the title.
        MenuScreens.m_96206_(OMEGA_TECHNIQUE_SELECTION_MENU.get(), (menu, playerInventory, title) ->
                new OmegaTechniqueSelectionScreen(menu, playerInventory, title));

        MenuScreens.m_96206_(ALL_FOR_ONE_MENU.get(), (menu, playerInventory, title) ->
                new AllForOneScreen(menu, playerInventory, title));

        MenuScreens.m_96206_(CUSTOM_TECHNIQUE_BUILDER_MENU.get(), (menu, playerInventory, title) ->
                new CustomTechniqueBuilderScreen(menu, playerInventory, title));

        MenuScreens.m_96206_(OMEGA_VEIL_MENU.get(), (menu, playerInventory, title) ->
                new OmegaVeilScreen(menu, playerInventory, title));
    }
}
