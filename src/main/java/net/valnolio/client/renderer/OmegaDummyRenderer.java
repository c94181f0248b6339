/*
 * Renders an OmegaEntity through GeckoLib using OmegaDummyModel, adding a generic armor layer and
 * a generic held-item layer on top of the base geometry, with a smaller shadow and no death tilt.
 */
package net.valnolio.client.renderer;

import net.mcreator.jujutsucraft.GenericArmorLayer;
import net.mcreator.jujutsucraft.GenericItemLayer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.valnolio.client.renderer.model.OmegaDummyModel;
import net.valnolio.entity.OmegaEntity;

import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public class OmegaDummyRenderer extends DynamicGeoEntityRenderer<OmegaEntity> {
    public OmegaDummyRenderer(EntityRendererProvider.Context renderManager) {
        // OmegaDummyModel picks slim or wide geometry and the skin texture from the entity's
        // owner.
        super(renderManager, new OmegaDummyModel());
        this.f_114477_ = 0.5F; //change shadow radius
        // Armor support handled via GeoRenderLayer

        addRenderLayer((GeoRenderLayer) new GenericArmorLayer(this));
        addRenderLayer((GeoRenderLayer) new GenericItemLayer(this));
    }

    @Override
    protected float getDeathMaxRotation(OmegaEntity entityLivingBaseIn) {
        return 0.0F; //no sideways tilt on death
    }
}
