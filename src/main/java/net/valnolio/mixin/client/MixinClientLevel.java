/*
 * After getSkyColor computes its result, this injection looks for veil manager entities near the
 * sampled position. If any veil is constructed, not dissolving and within its radius of that
 * position, the returned colour is replaced with a near-black one. Nothing changes until a local
 * player exists.
 */
package net.valnolio.mixin.client;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.valnolio.entity.OmegaVeilManagerEntity;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(ClientLevel.class)
public class MixinClientLevel {
    @Inject(method = "getSkyColor", at = @At("RETURN"), cancellable = true)
    private void omega$darkenVeilSky(Vec3 pos, float partialTick, CallbackInfoReturnable<Vec3> cir) {
        ClientLevel level = (ClientLevel) (Object) this;
        Minecraft mc = Minecraft.m_91087_();
        if (mc.f_91074_ == null) return;

        // Only veils inside a box grown 128 blocks in every direction from pos are found, so a
        // veil is ignored when its entity sits outside that box, however large its radius.
        List<OmegaVeilManagerEntity> veils = level.m_45976_(OmegaVeilManagerEntity.class,
                new net.minecraft.world.phys.AABB(pos, pos).m_82400_(128.0));

        for (OmegaVeilManagerEntity veil : veils) {
            if (veil.isConstructed() && !veil.isDissolving()) {
                double radius = veil.getRadius();
                // Compares squared distance with squared radius to avoid a square root: radius 50
                // at distance 40 gives 1600 < 2500, so the sky darkens.
                if (veil.m_20238_(pos) < (radius * radius)) {
                    // "Curtain" effect: force the sky color to near-black.
                    Vec3 curtainColor = new Vec3(0.02, 0.0, 0.05);
                    cir.setReturnValue(curtainColor);
                    return;
                }
            }
        }
    }
}
