/*
 * Renders OmegaVeilItem through GeckoLib, taking geometry, texture and animation from
 * OmegaVeilItemModel.
 */
package net.valnolio.client.renderer.item;

import net.valnolio.client.renderer.model.item.OmegaVeilItemModel;
import net.valnolio.item.OmegaVeilItem;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public class OmegaVeilItemRenderer extends GeoItemRenderer<OmegaVeilItem> {

    public OmegaVeilItemRenderer() {
        super(new OmegaVeilItemModel());
    }
}
