// Stand-in for the game's built-in blocks: plain, not the real code.
package net.minecraft.world.level.block;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.state.BlockBehaviour.Properties;
import net.minecraft.core.registries.BuiltInRegistries;

public final class Blocks {
    /**
     * Both are plain Blocks here, while the game uses AirBlock and PoweredBlock for these two.
     */
    public static final Block f_50016_ = register("air", new Block(Properties.m_284310_().m_60910_()));
    public static final Block f_50330_ = register("redstone_block", new Block(Properties.m_284310_().m_60913_(5.0f, 6.0f)));

    private Blocks() {}

    private static Block register(String name, Block block) {
        return BuiltInRegistries.f_256975_.register(new ResourceLocation("minecraft", name), block);
    }
}
