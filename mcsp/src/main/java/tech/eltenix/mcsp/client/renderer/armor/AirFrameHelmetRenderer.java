/*
 * Ties the AirFrameHelmetItem armor type to its model by passing a new AirFrameHelmetModel to
 * McspGeoArmorRenderer.
 */
package tech.eltenix.mcsp.client.renderer.armor;

import tech.eltenix.mcsp.client.model.armor.AirFrameHelmetModel;
import tech.eltenix.mcsp.item.armor.AirFrameHelmetItem;

public class AirFrameHelmetRenderer extends McspGeoArmorRenderer<AirFrameHelmetItem> {
    public AirFrameHelmetRenderer() {
        super(new AirFrameHelmetModel());
    }
}
