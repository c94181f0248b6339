package net.valnolio.client.renderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.valnolio.client.renderer.model.AllForOneModel;
import net.valnolio.entity.AllForOneEntity;

import software.bernie.geckolib.renderer.DynamicGeoEntityRenderer;

/**
 * GeckoLib renderer for AllForOneEntity, using AllForOneModel for geometry and texture.
 */
public class AllForOneRenderer extends DynamicGeoEntityRenderer<AllForOneEntity> {
    public AllForOneRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new AllForOneModel());
        this.f_114477_ = 0.5F; // shadow radius of a player-sized mob
    }
}
