// Stand-in for the host mod's DomainHoleOnTickUpdateProcedure: plain, not the real code.
package net.mcreator.jujutsucraft.procedures;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;

/** Only the block placement of a domain's hole is kept: placeBlockSafe puts the named block ("ns:path[props]") at pos. */
public class DomainHoleOnTickUpdateProcedure {
    public static void placeBlockSafe(LevelAccessor world, BlockPos pos, String blockName) {
        if (blockName == null || blockName.isEmpty()) return;
        String name = blockName.contains("[") ? blockName.substring(0, blockName.indexOf('[')) : blockName;
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(name));
        if (block != null) world.m_7731_(pos, block.m_49966_(), 3);
    }
}
