/*
 * Binds VestCPC2Item to its geometry by handing a new VestCPC2Model to McspGeoArmorRenderer.
 */
package tech.eltenix.mcsp.client.renderer.armor;

import tech.eltenix.mcsp.client.model.armor.VestCPC2Model;
import tech.eltenix.mcsp.item.armor.VestCPC2Item;

public class VestCPC2Renderer extends McspGeoArmorRenderer<VestCPC2Item> {
    public VestCPC2Renderer() {
        super(new VestCPC2Model());
    }
}
