// Stand-in for the game's built-in registries: plain, not the real code.
package net.minecraft.core.registries;

import java.util.Objects;
import net.minecraft.core.Registry;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;

public final class BuiltInRegistries {
    public static final Registry<Block> f_256975_ = new Registry<>(ForgeRegistries.BLOCKS);
    public static final Registry<CreativeModeTab> f_279662_ = new Registry<>(new ForgeRegistry<>("creative_mode_tab"));

    static { Objects.hash(Blocks.f_50016_); } // the built-in blocks are registered once this registry is used

    private BuiltInRegistries() {}
}
