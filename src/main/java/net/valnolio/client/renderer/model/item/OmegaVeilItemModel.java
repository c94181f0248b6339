/*
 * Maps the veil item to its three GeckoLib asset files in the omega namespace: the geo model, the
 * item texture and the animation file.
 */
package net.valnolio.client.renderer.model.item;

import net.minecraft.resources.ResourceLocation;
import net.valnolio.item.OmegaVeilItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * Geometry, texture and animation of the veil item all come from the omega namespace.
 */
public class OmegaVeilItemModel extends GeoModel<OmegaVeilItem> {
    /**
     * The item argument is never read, so every veil stack draws the same geometry, texture and
     * animations.
     */
    @Override
    public ResourceLocation getModelResource(OmegaVeilItem animatable) {
        return new ResourceLocation("omega", "geo/omega_veil.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OmegaVeilItem animatable) {
        return new ResourceLocation("omega", "textures/item/omega_veil.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OmegaVeilItem animatable) {
        return new ResourceLocation("omega", "animations/omega_veil.animation.json");
    }
}
