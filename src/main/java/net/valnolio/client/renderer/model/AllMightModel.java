package net.valnolio.client.renderer.model;

import net.minecraft.resources.ResourceLocation;
import net.valnolio.entity.AllMightEntity;

import software.bernie.geckolib.model.GeoModel;

public class AllMightModel extends GeoModel<AllMightEntity> {
    @Override
    public ResourceLocation getModelResource(AllMightEntity animatable) {
        // Geometry, texture and animation all come from the omega namespace; the animation file's
        // bone names have to match this geometry file.
        return new ResourceLocation("omega", "geo/ofa.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AllMightEntity animatable) {
        return new ResourceLocation("omega", "textures/entity/all_might.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AllMightEntity animatable) {
        return new ResourceLocation("omega", "animations/ofa.animation.json");
    }
}
