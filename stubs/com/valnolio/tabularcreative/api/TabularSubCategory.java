// Stand-in for the Tabular Creative API's TabularSubCategory: plain, not the real code.
package com.valnolio.tabularcreative.api;

import java.util.function.Predicate;
import net.minecraft.world.item.ItemStack;

/** A named part of a creative tab: the stacks its filter accepts. */
public record TabularSubCategory(String name, Predicate<ItemStack> filter) {
    public static TabularSubCategory create(String name, Predicate<ItemStack> filter) {
        return new TabularSubCategory(name, filter);
    }
}
