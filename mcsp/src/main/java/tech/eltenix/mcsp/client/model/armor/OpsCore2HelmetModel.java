/*
 * Gives GeckoLib the geometry and texture locations for OpsCore2HelmetItem in the mcsp namespace,
 * and supplies no animation file.
 */
package tech.eltenix.mcsp.client.model.armor;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.item.armor.OpsCore2HelmetItem;

public class OpsCore2HelmetModel extends GeoModel<OpsCore2HelmetItem> {
    @Override
    public ResourceLocation getModelResource(OpsCore2HelmetItem object) {
        return ResourceLocation.fromNamespaceAndPath("mcsp", "geo/opscore2_helmet.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OpsCore2HelmetItem object) {
        // Shares the single armour texture path used by all the other armor models in this
        // package.
        return ResourceLocation.fromNamespaceAndPath("mcsp", "textures/armor/texture_armour.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OpsCore2HelmetItem animatable) {
        // Returns null, so this model names no animation file.
        return null;
    }
}
