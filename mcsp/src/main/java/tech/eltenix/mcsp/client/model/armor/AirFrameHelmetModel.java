/*
 * Gives GeckoLib the geometry and texture locations for AirFrameHelmetItem, both in the mcsp
 * namespace, and supplies no animation file.
 */
package tech.eltenix.mcsp.client.model.armor;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.item.armor.AirFrameHelmetItem;

public class AirFrameHelmetModel extends GeoModel<AirFrameHelmetItem> {
    @Override
    public ResourceLocation getModelResource(AirFrameHelmetItem object) {
        return ResourceLocation.fromNamespaceAndPath("mcsp", "geo/airframe_helmet.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(AirFrameHelmetItem object) {
        // All seven armor models here return this same texture path, so they share one texture
        // sheet.
        return ResourceLocation.fromNamespaceAndPath("mcsp", "textures/armor/texture_armour.png");
    }

    @Override
    public ResourceLocation getAnimationResource(AirFrameHelmetItem animatable) {
        // Returns null for every item, so this model names no animation file.
        return null;
    }
}
