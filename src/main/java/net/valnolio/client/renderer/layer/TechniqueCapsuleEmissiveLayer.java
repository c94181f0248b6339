/*
 * Draws the technique capsule's geometry a second time with a separate emissive texture at full
 * brightness, so parts of the capsule glow regardless of surrounding light. GeckoLib calls render
 * after the base pass, and the layer sends the same pose, a fresh render type and its matching
 * consumer back through the owning renderer's reRender.
 */
package net.valnolio.client.renderer.layer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.valnolio.item.TechniqueCapsuleItem;

import software.bernie.geckolib.cache.object.BakedGeoModel;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class TechniqueCapsuleEmissiveLayer extends GeoRenderLayer<TechniqueCapsuleItem> {

    private static final ResourceLocation TEXTURE = new ResourceLocation("omega",
            "textures/item/technique_capsule_emissive.png");

    public TechniqueCapsuleEmissiveLayer(GeoRenderer<TechniqueCapsuleItem> entityRendererIn) {
        super(entityRendererIn);
    }

    @Override
    public void render(PoseStack poseStack, TechniqueCapsuleItem animatable, BakedGeoModel bakedModel,
            RenderType renderType, MultiBufferSource bufferSource, VertexConsumer buffer, float partialTick,
            int packedLight, int packedOverlay) {

        // Use RenderType that supports emissive overlay (Full Brightness)
        RenderType emissiveRenderType = RenderType.m_110488_(TEXTURE);

        // Reuse the renderer to render the model geometry again with the emissive
        // texture
        // We use a vanilla-style consumer from the buffer source
        getRenderer().reRender(
                getDefaultBakedModel(animatable),
                poseStack,
                bufferSource,
                animatable,
                emissiveRenderType,
                bufferSource.m_6299_(emissiveRenderType),
                partialTick,
                15728880, // Full brightness (Skylight 15, Block Light 15)
                OverlayTexture.f_118083_,
                1f, 1f, 1f, 1f);
    }
}
