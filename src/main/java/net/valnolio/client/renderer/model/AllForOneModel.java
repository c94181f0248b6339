/*
 * Supplies GeckoLib resources for AllForOneEntity: geometry and animations are shared human files
 * from the jujutsucraft namespace, while the texture is this entity's own file in the omega
 * namespace.
 */
package net.valnolio.client.renderer.model;

import net.minecraft.resources.ResourceLocation;
import net.valnolio.entity.AllForOneEntity;

import software.bernie.geckolib.model.GeoModel;

public class AllForOneModel extends GeoModel<AllForOneEntity> {
    @Override
    public ResourceLocation getModelResource(AllForOneEntity animatable) {
        return new ResourceLocation("jujutsucraft", "geo/human.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AllForOneEntity animatable) {
        return new ResourceLocation("omega", "textures/entity/all_for_one.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AllForOneEntity animatable) {
        return new ResourceLocation("jujutsucraft", "animations/human.animation.json");
    }
}
