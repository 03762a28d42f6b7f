/*
 * Binds VestAVSItem to its geometry by handing a new VestAVSModel to McspGeoArmorRenderer.
 */
package tech.eltenix.mcsp.client.renderer.armor;

import tech.eltenix.mcsp.client.model.armor.VestAVSModel;
import tech.eltenix.mcsp.item.armor.VestAVSItem;

public class VestAVSRenderer extends McspGeoArmorRenderer<VestAVSItem> {
    public VestAVSRenderer() {
        super(new VestAVSModel());
    }
}
