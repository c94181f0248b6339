/*
 * Guards veil blocks against the domain battle procedure's placeBlockSafe. The injection runs
 * before the method body and first normalises the requested block name. It cancels any request to
 * place the veil block itself. When a veil already occupies the position, it cancels the write and
 * stores the requested block's default state on the veil's block entity in its place.
 */
package net.valnolio.mixin.domain;

import net.mcreator.jujutsucraft.procedures.DomainExpansionBattleProcedure;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.ForgeRegistries;
import net.valnolio.block.entity.OmegaVeilBlockEntity;
import net.valnolio.registry.BlockRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DomainExpansionBattleProcedure.class, remap = false)
public class MixinDomainExpansionBattleProcedure {

    /**
     * Keeps veil blocks from being replaced by domain placement and remembers the block that would have been placed.
     */
    @Inject(method = "placeBlockSafe", at = @At("HEAD"), cancellable = true)
    private static void omega$protectVeilFromDomainBattle(LevelAccessor world, BlockPos pos, String blockName, CallbackInfo ci) {
        if (blockName == null || blockName.isEmpty()) return;

        // Strips a block-state suffix and adds the minecraft namespace when none is given, so
        // "stone[facing=north]" becomes "minecraft:stone" before the comparisons below.
        String cleanName = blockName;
        if (cleanName.contains("["))
            cleanName = cleanName.substring(0, cleanName.indexOf("["));
        if (!cleanName.contains(":"))
            cleanName = "minecraft:" + cleanName;

        if (cleanName.equals("omega:omega_veil")) {
            ci.cancel();
            return;
        }

        // Cancelling happens before the registry lookup, so the veil survives even when the name
        // fails to resolve.
        if (world.m_8055_(pos).m_60713_(BlockRegistry.OMEGA_VEIL_BLOCK.get())) {
            ci.cancel();
            try {
                // The ResourceLocation constructor throws on names with invalid characters, and
                // the catch below absorbs that.
                ResourceLocation res = new ResourceLocation(cleanName);
                Block block = ForgeRegistries.BLOCKS.getValue(res);
                if (block != null) {
                    // Blocks tagged jujutsucraft:barrier are not recorded, so the veil keeps
                    // whatever original data it already holds for them.
                    boolean isDomainBlock = block.m_49966_().m_204336_(BlockTags.create(new ResourceLocation("jujutsucraft", "barrier")));
                    if (!isDomainBlock && world.m_7702_(pos) instanceof OmegaVeilBlockEntity veilBe) {
                        veilBe.setOriginalBlockData(block.m_49966_(), null);
                    }
                }
            } catch (Exception e) {
                // Invalid block names are ignored
            }
        }
    }
}
