/*
 * Maps the technique capsule item to its geo model, texture and animation files for GeckoLib. The
 * passed item is never read, so every capsule gets the same geometry, texture and animation set.
 */
package net.valnolio.client.renderer.model.item;

import net.minecraft.resources.ResourceLocation;
import net.valnolio.item.TechniqueCapsuleItem;

import software.bernie.geckolib.model.GeoModel;

/**
 * The emissive layer draws this same geometry again, so its glow texture shares this texture's UV
 * layout.
 */
public class TechniqueCapsuleModel extends GeoModel<TechniqueCapsuleItem> {
    @Override
    public ResourceLocation getModelResource(TechniqueCapsuleItem animatable) {
        return new ResourceLocation("omega", "geo/technique_capsule.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(TechniqueCapsuleItem animatable) {
        return new ResourceLocation("omega", "textures/item/technique_capsule.png");
    }

    /**
     * The capsule's emissive pass reuses the geometry above, and animations are loaded from this
     * one file for both passes.
     */
    @Override
    public ResourceLocation getAnimationResource(TechniqueCapsuleItem animatable) {
        return new ResourceLocation("omega", "animations/technique_capsule.animation.json");
    }
}
