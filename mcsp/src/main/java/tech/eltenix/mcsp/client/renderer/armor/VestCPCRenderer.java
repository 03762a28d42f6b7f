/*
 * Binds VestCPCItem to its geometry by handing a new VestCPCModel to McspGeoArmorRenderer.
 */
package tech.eltenix.mcsp.client.renderer.armor;

import tech.eltenix.mcsp.client.model.armor.VestCPCModel;
import tech.eltenix.mcsp.item.armor.VestCPCItem;

public class VestCPCRenderer extends McspGeoArmorRenderer<VestCPCItem> {
    public VestCPCRenderer() {
        super(new VestCPCModel());
    }
}
