/*
 * Renders the helmet armor item through GeckoLib's armor renderer, driven by its own geo model.
 */
package tech.eltenix.mcsp.client.renderer.armor;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

import tech.eltenix.mcsp.client.model.armor.HelmetTorHelmetModel;
import tech.eltenix.mcsp.item.armor.HelmetTorHelmetItem;

public class HelmetTorRenderer extends GeoArmorRenderer<HelmetTorHelmetItem> {

    public HelmetTorRenderer() {
        // Each renderer instance builds its own model object.
        super(new HelmetTorHelmetModel());
    }
}
