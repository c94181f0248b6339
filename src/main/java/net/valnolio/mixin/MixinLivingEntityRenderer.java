/*
 * Overrides the overlay coordinates returned for living entities so that the entities pulse. Three
 * sources are checked in priority order: a Hazenoki self-destruct charge, stored inverse damage,
 * then a Shinka flash intensity from ShinkaClientLogic. The first source that yields a strong
 * enough value sets the return value and returns. If none does, the original coordinates stay.
 */
package net.valnolio.mixin;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.valnolio.client.event.clan.ShinkaClientLogic;
import net.valnolio.config.OmegaConfigs;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(LivingEntityRenderer.class)
public class MixinLivingEntityRenderer {
    @Inject(method = "getOverlayCoords", at = @At("RETURN"), cancellable = true)
    private static void omega$getOverlayCoords(LivingEntity entity, float u, CallbackInfoReturnable<Integer> cir) {
        // Priority 1: Hazenoki Self-Destruct Charge
        if (entity.getPersistentData().m_128441_("ValnolioOmegaCharge_Hazenoki_SelfDestruct")) {
            // The charge is read as an int and scaled against 80, so a charge of 40 gives progress
            // 0.5.
            int charge = entity.getPersistentData().m_128451_("ValnolioOmegaCharge_Hazenoki_SelfDestruct");
            if (charge > 0) {
                float maxCharge = 80.0F;
                float progress = (float)charge / maxCharge;
                
                // If charge is full (about to explode), pulse near full overlay
                if (charge >= maxCharge) {
                    float time = entity.f_19797_ + u;
                    float pulse = (float) (Math.sin(time * 0.5F) * 0.05 + 0.95); // 90-100% intensity
                    cir.setReturnValue(OverlayTexture.m_118093_(OverlayTexture.m_118088_(pulse), OverlayTexture.m_118096_(false)));
                    return;
                }
                
                // Heartbeat: faster as progress increases
                float time = entity.f_19797_ + u;
                // Frequency rises with the cube of progress: 0.15 at zero, 0.65 at 0.5 and 4.15 at
                // full charge.
                float frequency = 0.15F + (progress * progress * progress * 4.0F); 
                float wave = (float) Math.sin(time * frequency);
                
                // Base intensity grows with progress
                float baseIntensity = progress * 0.4F; 
                // At progress 0.5 the base is 0.2 and the wave adds 0 to 0.8, so finalIntensity
                // spans 0.2 to 1.0.
                float waveIntensity = (wave * 0.5F + 0.5F) * (0.6F + progress * 0.4F); // Wave amplitude scales with progress
                
                float finalIntensity = baseIntensity + waveIntensity;
                
                // Threshold lowers as progress increases
                float threshold = 0.3F - (progress * 0.15F); // Lower threshold = more sensitive = quicker change
                
                // Only apply if above threshold
                if (finalIntensity > threshold) {
                    // The exponent drops from 1.5 to 1.0 as progress grows, so values under 1 are
                    // dimmed less near full charge. For example, 0.8 at progress 0.5 gives
                    // 0.8^1.25, about 0.76.
                    float enhancedIntensity = (float) Math.pow(finalIntensity, 1.5 - (progress*0.5));
                    cir.setReturnValue(OverlayTexture.m_118093_(OverlayTexture.m_118088_(enhancedIntensity), OverlayTexture.m_118096_(false)));
                    return;
                }
            }
        }

        // Priority 2: Inverse Energy Charge
        if (entity.getPersistentData().m_128441_("omega:inverse_stored_damage")) {
            float stored = entity.getPersistentData().m_128457_("omega:inverse_stored_damage");
            if (stored > 0) {
                float max = OmegaConfigs.Inverse.MAX_STORED_DAMAGE.get().floatValue();
                // The ratio is clamped to 1, so a stored amount equal to half the configured
                // maximum gives 0.5.
                float ratio = Math.min(stored / max, 1.0F);
                
                if (ratio > 0.01F) {
                    float time = entity.f_19797_ + u;
                    float frequency = 0.1F + ratio * 0.3F; // Slower pulse than self-destruct
                    float pulse = (float) (Math.sin(time * frequency) * 0.5 + 0.5);
                    // At ratio 1 the intensity ranges from 0.2 to 0.6. At ratio 0.1 it ranges from
                    // 0.02 to 0.06, so most of the pulse falls under the 0.05 cut below.
                    float intensity = (0.2F + (pulse * 0.4F)) * ratio;
                    intensity = Math.min(intensity, 0.9F);
                    
                    if (intensity > 0.05F) {
                         cir.setReturnValue(OverlayTexture.m_118093_(OverlayTexture.m_118088_(intensity), OverlayTexture.m_118096_(false)));
                         return;
                    }
                }
            }
        }

        float intensity = ShinkaClientLogic.getShinkaFlashIntensity(entity, u);
        if (intensity > 0.001f) {
            // Invert the flash intensity for the U coordinate of the overlay texture
            float invertedIntensity = 1.0f - intensity;
            
            // A flash of 0.5 inverts to 0.5, and 0.5^0.8 is about 0.57.
            float uv = (float) Math.pow(invertedIntensity, 0.8);
            uv = Math.max(0.0f, Math.min(1.0f, uv));
            
            cir.setReturnValue(OverlayTexture.m_118093_(OverlayTexture.m_118088_(uv), OverlayTexture.m_118096_(false)));
        }
    }
}
