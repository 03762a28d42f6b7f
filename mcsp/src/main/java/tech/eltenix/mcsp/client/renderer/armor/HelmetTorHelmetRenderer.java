/*
 * Ties the HelmetTorHelmetItem armor type to its model by passing a new HelmetTorHelmetModel to
 * McspGeoArmorRenderer.
 */
package tech.eltenix.mcsp.client.renderer.armor;

import tech.eltenix.mcsp.client.model.armor.HelmetTorHelmetModel;
import tech.eltenix.mcsp.item.armor.HelmetTorHelmetItem;

public class HelmetTorHelmetRenderer extends McspGeoArmorRenderer<HelmetTorHelmetItem> {
    public HelmetTorHelmetRenderer() {
        super(new HelmetTorHelmetModel());
    }
}
