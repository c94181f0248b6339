// Stand-in for the game's NbtUtils: plain, not the real code. Block states are stored by block id only.
package net.minecraft.nbt;

import net.minecraft.core.HolderGetter;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public final class NbtUtils {
    private NbtUtils() {}

    /** {Name: "<block id>"}, the id of the registered block the state belongs to. */
    public static CompoundTag m_129202_(BlockState state) {
        CompoundTag tag = new CompoundTag();
        for (Block block : BuiltInRegistries.f_256975_) {
            if (state.m_60713_(block)) {
                tag.m_128359_("Name", String.valueOf(BuiltInRegistries.f_256975_.m_7981_(block)));
                break;
            }
        }
        return tag;
    }

    /** The default state of the block named in the tag; null when there is no such block. */
    public static BlockState m_247651_(HolderGetter<Block> blocks, CompoundTag tag) {
        if (!tag.m_128441_("Name")) return null;
        return blocks.lookup(new ResourceLocation(tag.m_128461_("Name"))).map(Block::m_49966_).orElse(null);
    }
}
