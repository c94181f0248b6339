// Stand-in for the game's built-in registries: plain, not the real code.
package net.minecraft.core.registries;

import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;

public final class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(ForgeRegistries.BLOCKS);

    static { Objects.hash(Blocks.f_50016_); } // the built-in blocks are registered once this registry is used

    private BuiltInRegistries() {}
}
