// Stand-in for the host mod's GeckoLib armour worn render layer: plain, not the real code.
package net.mcreator.jujutsucraft;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.renderer.GeoRenderer;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

/** Draws nothing more than the base layer (rendering is plain here). */
public class GenericArmorLayer<T extends GeoEntity> extends GeoRenderLayer<T> {
    public GenericArmorLayer(GeoRenderer<T> renderer) {
        super(renderer);
    }
}
