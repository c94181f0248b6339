package net.valnolio.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.valnolio.client.renderer.model.AllMightModel;
import net.valnolio.entity.AllMightEntity;

import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

/**
 * GeckoLib renderer for AllMightEntity, using AllMightModel for geometry and texture.
 */
public class AllMightRenderer extends DynamicGeoEntityRenderer<AllMightEntity> {
    public AllMightRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new AllMightModel());
        this.f_114477_ = 0.5F; // shadow radius of a player-sized mob
    }
}
