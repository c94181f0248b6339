/*
 * When the custom cursed energy gamerule is on, replaces the mode 10 charge aura with a client
 * packet. The entity's energy color id is mapped to an aura type, the packet goes to tracking
 * players and the entity itself, and the original particle code is cancelled. Spectators, other
 * modes, the rule being off, and color 2500 leave the call uncancelled.
 */
package net.valnolio.mixin;

import net.mcreator.jujutsucraft.procedures.ChargeParticleProcedure;
import net.mcreator.jujutsucraft.procedures.ReturnEnergyColorProcedure;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.valnolio.network.PacketHandler;
import net.valnolio.network.client.OmegaVisualsPacket;
import net.valnolio.registry.OmegaGameRules;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

@Mixin(value = ChargeParticleProcedure.class, remap = false)
public class MixinOmegaChargeParticle {

    /**
     * HEAD with cancellable = true lets ci.cancel() skip the whole original method body.
     */
    @Inject(method = "execute", at = @At("HEAD"), cancellable = true)
    private static void omega$replaceDefaultAura(LevelAccessor world, Entity entity, double mode, CallbackInfo ci) {

        // 1. Safety Checks
        if (world == null || entity == null) return;

        // 2. Spectators keep the default behavior
        if (entity instanceof Player player && player.m_5833_())
            return;


        // Check Gamerule
        if (world.m_6106_().m_5470_().m_46207_(OmegaGameRules.OMEGA_CUSTOM_CURSED_ENERGY)) {

            // Only mode 10 is replaced.
            if (mode == 10) {

                // 3. Identify the Energy Color
                double color = ReturnEnergyColorProcedure.execute(entity);

                // 4. Safety Guard: God Ki is handled by MixinChargeParticle
                if (color == 2500) {
                    // Returning without cancelling leaves this call to the other HEAD injector on
                    // the same method and to the original code. 2500 is the value the Shinka clan
                    // override in MixinReturnEnergyColor returns.
                    return;
                }

                // 5. Map Color ID to Aura Type
                OmegaVisualsPacket.VisualType type = OmegaVisualsPacket.VisualType.AURA_BLUE; // Fallback

                // Example: color 3 gives AURA_RED. Any id outside 1 to 5, such as 0 or 6, keeps
                // the AURA_BLUE fallback.
                if (color == 1) {
                    type = OmegaVisualsPacket.VisualType.AURA_BLUE;
                } else if (color == 2) {
                    type = OmegaVisualsPacket.VisualType.AURA_ORANGE;
                } else if (color == 3) {
                    type = OmegaVisualsPacket.VisualType.AURA_RED;
                } else if (color == 4) {
                    type = OmegaVisualsPacket.VisualType.AURA_GREEN;
                } else if (color == 5) {
                    type = OmegaVisualsPacket.VisualType.AURA_PURPLE;
                }

                // 6. Send Custom Packet
                PacketHandler.sendToTrackingAndSelf(new OmegaVisualsPacket(entity.m_19879_(), type), entity);

                // 7. Skip the original particles
                ci.cancel();
            }
        }
    }
}
