// Stand-in for the host mod's GeckoLib held items render layer: plain, not the real code.
package net.mcreator.jujutsucraft;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Draws nothing more than the base layer (rendering is plain here). */
public class GenericItemLayer<T extends GeoEntity> extends GeoRenderLayer<T> {
    public GenericItemLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }
}
