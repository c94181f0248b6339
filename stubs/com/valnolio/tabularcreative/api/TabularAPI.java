// Stand-in for the Tabular Creative API's TabularAPI: plain, not the real code.
package com.valnolio.tabularcreative.api;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.resources.ResourceKey;
import net.minecraft.world.item.CreativeModeTab;

/** Records every tab split the mods register, in order, so it can be listed. */
public final class TabularAPI {
    public record Registration(ResourceKey<CreativeModeTab> tab, boolean flag, List<TabularSubCategory> subCategories) {
    }

    public static final List<Registration> REGISTERED = new ArrayList<>();

    public static void registerSubCategories(ResourceKey<CreativeModeTab> tab, boolean flag, TabularSubCategory... subCategories) {
        REGISTERED.add(new Registration(tab, flag, List.of(subCategories)));
    }
}
