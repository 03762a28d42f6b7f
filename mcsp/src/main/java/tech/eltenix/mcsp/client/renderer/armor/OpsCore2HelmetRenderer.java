/*
 * Ties the OpsCore2HelmetItem armor type to its model by passing a new OpsCore2HelmetModel to
 * McspGeoArmorRenderer.
 */
package tech.eltenix.mcsp.client.renderer.armor;

import tech.eltenix.mcsp.client.model.armor.OpsCore2HelmetModel;
import tech.eltenix.mcsp.item.armor.OpsCore2HelmetItem;

public class OpsCore2HelmetRenderer extends McspGeoArmorRenderer<OpsCore2HelmetItem> {
    public OpsCore2HelmetRenderer() {
        super(new OpsCore2HelmetModel());
    }
}
