/*
 * Skips PlayerTickSecondTechniqueProcedure.execute entirely for any player that
 * ValnolioOmegaAPI.shouldBlockSecondTechnique flags.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.procedures.PlayerTickSecondTechniqueProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.api.ValnolioOmegaAPI;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * MIXIN: MixinPlayerTickSecondTechniqueProcedure
 *
 * Cancels the procedure for players whose second technique the API blocks.
 */
@Mixin(value = PlayerTickSecondTechniqueProcedure.class, remap = false)
public class MixinPlayerTickSecondTechniqueProcedure {

    /**
     * Injected at HEAD with cancellable set, so cancelling returns before any of the procedure's
     * own code runs.
     */
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$onExecute(LevelAccessor world, double x, double y, double z, Entity entity, CallbackInfo ci) {
        // Non-player entities are never checked, and the procedure runs for them as usual.
        if (entity instanceof Player player) {
            if (ValnolioOmegaAPI.shouldBlockSecondTechnique(player)) {
                ci.cancel();
            }
        }
    }
}
