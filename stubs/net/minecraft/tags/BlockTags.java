// Stand-in for the game's BlockTags: plain, not the real code.
package net.minecraft.tags;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public final class BlockTags {
    private BlockTags() {}

    public static TagKey<Block> create(ResourceLocation location) { return TagKey.m_203882_(Registries.f_256747_, location); }
}
