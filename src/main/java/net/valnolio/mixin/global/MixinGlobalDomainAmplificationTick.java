/*
 * Changes how fast domain amplification drains players by adjusting their curse power change after
 * the amplification effect's tick procedure. The multipliers from the player's clan, traits,
 * physical traits, absorbed souls and global modifiers are multiplied together. The gap between
 * that product and 1 is then turned into an offset on PlayerCursePowerChange. Entities that are
 * not players are ignored.
 */
package net.valnolio.mixin.global;

import net.mcreator.jujutsucraft.network.JujutsucraftModVariables;
import net.mcreator.jujutsucraft.procedures.DomainAmplificationOnEffectActiveTickProcedure;
import net.minecraft.nbt.Tag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.valnolio.api.IOmegaGlobalModifier;
import net.valnolio.api.ValnolioOmegaAPI;
import net.valnolio.capability.OmegaPlayerDataProvider;
import net.valnolio.registry.ClanRegistry;
import net.valnolio.registry.PhysicalTraitRegistry;
import net.valnolio.registry.SoulRegistry;
import net.valnolio.registry.TraitRegistry;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = DomainAmplificationOnEffectActiveTickProcedure.class, remap = false)
public class MixinGlobalDomainAmplificationTick {

    @Inject(method = "execute", at = @At("TAIL"))
    private static void omega$modifyDaDrain(Entity entity, CallbackInfo ci) {
        if (entity instanceof Player player) {
            // Acts only when f_19797_ is divisible by 5; every other call returns without touching
            // any variable.
            if (entity.f_19797_ % 5 != 0) return;
            double[] multiplier = {1.0};
            player.getCapability(OmegaPlayerDataProvider.PLAYER_DATA).ifPresent(cap -> {
                ClanRegistry.getClan(cap.getClanName()).ifPresent(c -> multiplier[0] *= c.getDaDrainMult(player, cap));
                for (Tag t : cap.getTraits()) TraitRegistry.getTrait(t.m_7916_()).ifPresent(t_ -> multiplier[0] *= t_.getDaDrainMult(player, cap));
                for (Tag t : cap.getPhysicalTraits()) PhysicalTraitRegistry.getPhysicalTrait(t.m_7916_()).ifPresent(t_ -> multiplier[0] *= t_.getDaDrainMult(player, cap));
                for (Tag t : cap.getAbsorbedSouls()) SoulRegistry.getSoul(t.m_7916_()).ifPresent(t_ -> multiplier[0] *= t_.getDaDrainMult(player, cap));
                for (IOmegaGlobalModifier mod : ValnolioOmegaAPI.getGlobalModifiers()) multiplier[0] *= mod.getDaDrainMult(player, cap);
            });
            if (multiplier[0] != 1.0) {
                // diff is 10 × (1 − product). A product of 0.5 adds 5 to PlayerCursePowerChange,
                // and a product of 1.5 adds −5. A product of exactly 1.0 skips the update.
                double diff = 10.0 * (1.0 - multiplier[0]);
                // The null side argument requests the capability without naming a side. A player
                // lacking it gets no change.
                player.getCapability(JujutsucraftModVariables.PLAYER_VARIABLES_CAPABILITY, null).ifPresent(vars -> {
                    vars.PlayerCursePowerChange += diff;
                });
            }
        }
    }
}
