/*
 * Draws a gib entity with one of two baked GibModels, fading it out once it has lain on the ground
 * long enough, and adds a glowing trail behind explosive gibs. m_7392_ drives each frame: it calls
 * renderTrail for explosive gibs, works out a fade alpha from groundTime, orients the pose by
 * interpolated yaw and pitch, and picks the slim or wide model through isSlimSkin.
 * getOverlayCoords gives explosive gibs a pulsing overlay, and the texture always comes from the
 * gib's own getTexture.
 */
package net.valnolio.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.awt.Color;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.client.resources.DefaultPlayerSkin;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.valnolio.client.renderer.model.GibModel;
import net.valnolio.entity.GibEntity;

import team.lodestar.lodestone.registry.client.LodestoneRenderTypeRegistry;
import team.lodestar.lodestone.systems.rendering.VFXBuilders;
import team.lodestar.lodestone.systems.rendering.rendeertype.RenderTypeToken;
import team.lodestar.lodestone.systems.rendering.trail.TrailPoint;

public class GibRenderer extends EntityRenderer<GibEntity> {

    public static final ModelLayerLocation GIB_LAYER = new ModelLayerLocation(
            new ResourceLocation("omega", "gib"), "main");

    public static final ModelLayerLocation GIB_SLIM_LAYER = new ModelLayerLocation(
            new ResourceLocation("omega", "gib_slim"), "main");

    /**
     * Built once when the class loads; every explosive gib's trail shares this one render type and
     * texture.
     */
    private static final RenderType TRAIL_TYPE = LodestoneRenderTypeRegistry.ADDITIVE_TEXTURE_TRIANGLE.apply(
            RenderTypeToken.createCachedToken(new ResourceLocation("omega", "textures/vfx/light_trail.png")));

    private final GibModel<GibEntity> model;
    private final GibModel<GibEntity> slimModel;

    public GibRenderer(EntityRendererProvider.Context context) {
        super(context);
        // The boolean tells GibModel whether it holds the slim geometry; only slimModel gets true,
        // matching GIB_SLIM_LAYER.
        this.model = new GibModel<>(context.m_174023_(GIB_LAYER), false);
        this.slimModel = new GibModel<>(context.m_174023_(GIB_SLIM_LAYER), true);
    }

    @Override
    public ResourceLocation m_5478_(GibEntity gib) {
        return gib.getTexture();
    }

    /**
     * Detects whether to use slim or wide model.
     * Priority: 1. modelType 1/2, 2. default skin model derived from the owner's UUID, 3. wide fallback
     */
    private boolean isSlimSkin(GibEntity gib) {
        byte modelType = gib.getModelType();

        // Explicit override via modelType
        if (modelType == 1) return false; // Force wide
        if (modelType == 2) return true; // Force slim

        // For type 0: use the default skin model for the owner's UUID
        if (gib.getOwnerUUID().isPresent()) {
            UUID uuid = gib.getOwnerUUID().get();
            String modelName = DefaultPlayerSkin.m_118629_(uuid);
            return "slim".equals(modelName);
        }

        // Fallback: wide model (standard Steve)
        return false;
    }

    private int getOverlayCoords(GibEntity gib, float partialTicks) {
        if (!gib.isExplosive()) {
            return OverlayTexture.f_118083_;
        }

        // Pulsing white effect for explosive gibs
        float age = gib.f_19797_ + partialTicks;
        float frequency = 0.8f;
        float flashIntensity = (float) Math.abs(Math.sin(age * frequency));

        // OverlayTexture.m_118088_(float u) converts 0..1 to the overlay's u coordinate.
        return OverlayTexture.m_118093_(OverlayTexture.m_118088_(flashIntensity), OverlayTexture.m_118096_(false));
    }

    @Override
    public void m_7392_(GibEntity gib, float entityYaw, float partialTicks, PoseStack poseStack,
            MultiBufferSource buffer, int packedLight) {
        // Render Trail
        if (gib.isExplosive()) {
            renderTrail(gib, partialTicks, poseStack, buffer);
        }

        poseStack.m_85836_();

        // Fading Logic
        float alpha = 1.0f;
        // Example: groundTime 90 at partialTicks 0.5 gives 1 - 10.5 / 20 = 0.475; groundTime 99 at
        // partialTicks 0.8 gives 0.01.
        if (gib.groundTime >= 80) {
            // Fade out over 1 second (20 ticks)
            alpha = 1.0f - ((float) (gib.groundTime - 80) + partialTicks) / 20.0f;
        }
        alpha = Mth.m_14036_(alpha, 0.0f, 1.0f);

        // This m_85849_ matches the m_85836_ above; on this path the super call at the end is not
        // reached.
        if (alpha <= 0.01f) {
            poseStack.m_85849_();
            return;
        }

        // Blending the previous tick's angles toward the current ones avoids visible stepping when
        // frames outnumber ticks.
        float interpolatedYaw = Mth.m_14179_(partialTicks, gib.f_19859_, gib.m_146908_());
        float interpolatedPitch = Mth.m_14179_(partialTicks, gib.f_19860_, gib.m_146909_());

        poseStack.m_85837_(0.0, 0.125, 0.0); // Lift +0.125

        poseStack.m_252781_(Axis.f_252436_.m_252977_(interpolatedYaw));
        // Yaw is applied before pitch, so the pitch turns about the already-yawed frame.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(-interpolatedPitch));

        poseStack.m_85841_(-1.0F, -1.0F, 1.0F); // Flip X/Y to fix inverted mesh
        // Because this translate follows the scale, its -1.5 on Y is flipped as well and moves the
        // model up 1.5 in the rotated frame.
        poseStack.m_85837_(0, -1.5, 0); // Adjust for the flip

        GibModel<GibEntity> modelToRender = isSlimSkin(gib) ? slimModel : model;

        int overlayCoords = getOverlayCoords(gib, partialTicks);

        // Getting texture
        RenderType renderType = RenderType.m_110473_(this.m_5478_(gib));
        VertexConsumer vertexconsumer = buffer.m_6299_(renderType);

        // The color channels stay at 1.0 so the texture is untinted; only alpha carries the fade.
        modelToRender.render(poseStack, vertexconsumer, packedLight, overlayCoords, 1.0f, 1.0f, 1.0f, alpha, gib);

        poseStack.m_85849_();
        // Runs after the matching m_85849_, so the base renderer sees the pose as it was passed
        // in.
        super.m_7392_(gib, entityYaw, partialTicks, poseStack, buffer, packedLight);
    }

    private void renderTrail(GibEntity gib, float partialTicks, PoseStack poseStack, MultiBufferSource buffer) {
        List<TrailPoint> trailPoints = gib.getTrailPoints();
        // With no recorded points there is nothing to draw, and the pose stack is left untouched.
        if (trailPoints.isEmpty())
            return;

        poseStack.m_85836_();

        // Interpolated entity position
        float renderX = (float) Mth.m_14139_(partialTicks, gib.f_19854_, gib.m_20185_());
        float renderY = (float) Mth.m_14139_(partialTicks, gib.f_19855_, gib.m_20186_());
        float renderZ = (float) Mth.m_14139_(partialTicks, gib.f_19856_, gib.m_20189_());

        // Trail points are in world coordinates; undo the entity offset of the pose stack
        poseStack.m_252880_(-renderX, -renderY, -renderZ);

        VFXBuilders.WorldVFXBuilder builder = VFXBuilders.createWorld()
                .setRenderType(TRAIL_TYPE)
                .replaceBufferSource(buffer);

        float w = 0.3f;
        java.awt.Color color = new java.awt.Color(255, 100, 50);

        builder.setColor(color)
                .setAlpha(1.0f)
                // Width: wide start -> tapered end
                // Alpha: opaque start -> fades out at end
                .renderTrail(poseStack, trailPoints, index -> w * (1.0f - index), index -> builder.setAlpha(1.0f - index));

        poseStack.m_85849_();
    }
}
