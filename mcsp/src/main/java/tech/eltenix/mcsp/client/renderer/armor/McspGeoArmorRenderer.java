package tech.eltenix.mcsp.client.renderer.armor;

import net.minecraft.world.item.Item;

import software.bernie.geckolib.animatable.GeoItem;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/**
 * Shared GeckoLib armor renderer of the mod's helmets and vests; each subclass binds one item to its model.
 */
public class McspGeoArmorRenderer<T extends Item & GeoItem> extends GeoArmorRenderer<T> {
    /**
     * T must both extend Item and implement GeoItem. The model is handed to GeoArmorRenderer
     * unchanged.
     */
    public McspGeoArmorRenderer(GeoModel<T> model) {
        super(model);
    }
}
