/*
 * Renders TechniqueCapsuleItem through GeckoLib with TechniqueCapsuleModel, then draws a second,
 * emissive pass over it.
 */
package net.valnolio.client.renderer.item;

import net.valnolio.client.renderer.layer.TechniqueCapsuleEmissiveLayer;
import net.valnolio.client.renderer.model.item.TechniqueCapsuleModel;
import net.valnolio.item.TechniqueCapsuleItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class TechniqueCapsuleRenderer extends GeoItemRenderer<TechniqueCapsuleItem> {

    public TechniqueCapsuleRenderer() {
        super(new TechniqueCapsuleModel());
        // Added after the base model is set, so the glow is drawn over the normal pass.
        addRenderLayer(new TechniqueCapsuleEmissiveLayer(this));
    }
}
