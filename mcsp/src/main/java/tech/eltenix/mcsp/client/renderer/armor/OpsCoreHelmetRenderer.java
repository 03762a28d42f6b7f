/*
 * Ties the OpsCoreHelmetItem armor type to its model by passing a fresh OpsCoreHelmetModel to
 * McspGeoArmorRenderer.
 */
package tech.eltenix.mcsp.client.renderer.armor;

import tech.eltenix.mcsp.client.model.armor.OpsCoreHelmetModel;
import tech.eltenix.mcsp.item.armor.OpsCoreHelmetItem;

public class OpsCoreHelmetRenderer extends McspGeoArmorRenderer<OpsCoreHelmetItem> {
    public OpsCoreHelmetRenderer() {
        super(new OpsCoreHelmetModel());
    }
}
