package net.valnolio.mixin;

import net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure;
import net.minecraft.world.entity.Entity;
import net.valnolio.capability.OmegaPlayerDataProvider;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Mixin that makes the energy color procedure return 2500 for members of the Shinka clan.
 */
@Mixin(value = ReturnEnergyColorProcedure.class, remap = false)
public class MixinReturnEnergyColor {

    /**
     * Inject at RETURN of method.
     * We use CallbackInfoReturnable<Double> because the original method returns a double.
     */
    @Inject(method = "execute", at = @At("RETURN"), cancellable = true)
    private static void omega$overrideColor(Entity entity, CallbackInfoReturnable<Double> cir) {
        // At RETURN the original colour is already computed. Entities without the capability, or
        // with another clan, keep it. A null clan name never matches because the literal is the
        // receiver.
        if (entity == null) return;

        // We check for the Shinka Clan using the Capability attached to the entity.
        entity.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
            // Check if the clan matches "Shinka"
            if ("Shinka".equalsIgnoreCase(cap.getClanName())) {
                // Override the result to 2500
                cir.setReturnValue(2500.0);
            }
        });
    }
}
