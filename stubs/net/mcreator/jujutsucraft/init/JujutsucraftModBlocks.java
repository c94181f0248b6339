// Stand-in for the host mod's block registry: plain, not the real code.
package net.mcreator.jujutsucraft.init;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;

/** The blocks domains are built of (jujutsucraft:domain_dark_stone, ...), each in the block tag jujutsucraft:barrier. */
public class JujutsucraftModBlocks {
    public static final DeferredRegister<Block> REGISTRY = DeferredRegister.create(ForgeRegistries.BLOCKS, "jujutsucraft");

    static {
        for (String name : new String[] {"domain_dark_stone", "domain_planks", "domain_white", "domain_blood", "block_universe", "coffinofthe_ironmountain_2"})
            REGISTRY.register(name, () -> {
                Block block = new Block(BlockBehaviour.Properties.m_284310_());
                BlockTags.create(new ResourceLocation("jujutsucraft", "barrier")).add(block);
                return block;
            });
    }
}
