// Stand-in for the game's ItemTags: plain, not the real code.
package net.minecraft.tags;

import net.minecraft.core.Registry;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public final class ItemTags {
    private static final ResourceKey<Registry<Item>> ITEMS = ResourceKey.m_135788_(new ResourceLocation("item"));

    private ItemTags() {}

    public static TagKey<Item> create(ResourceLocation location) { return TagKey.m_203882_(ITEMS, location); }
}
