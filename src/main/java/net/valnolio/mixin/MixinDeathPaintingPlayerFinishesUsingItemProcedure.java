/*
 * Rewrites the first boolean local stored in the base death-painting procedure. Entities whose
 * Omega player data has the VESSEL physical trait always get true there, and all other entities
 * keep the original value.
 */
package net.valnolio.mixin;

import net.mcreator.jujutsucraft.procedures.DeathPaintingPlayerFinishesUsingItemProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.capability.IOmegaPlayerData;
import net.valnolio.capability.OmegaPlayerDataProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.ModifyVariable;

@Mixin(value = DeathPaintingPlayerFinishesUsingItemProcedure.class, remap = false)
public class MixinDeathPaintingPlayerFinishesUsingItemProcedure {

    /**
     * With ordinal = 0 the hook targets the first boolean local and runs at each store to it. An
     * entity without the capability counts as non-vessel through orElse(false).
     */
    @ModifyVariable(method = "execute", at = @At("STORE"), ordinal = 0)
    private static boolean omega$allowVesselToEatPainting(boolean originalSuccess, LevelAccessor world, double x, double y, double z, Entity entity) {
        if (entity != null) {
            boolean isVessel = entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA)
                    .map(cap -> ((IOmegaPlayerData) cap).hasPhysicalTrait("VESSEL"))
                    .orElse(false);
            if (isVessel) {
                return true; // Force success
            }
        }
        return originalSuccess;
    }
}
