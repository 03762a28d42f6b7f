/*
 * Gives GeckoLib the geometry and texture locations for HelmetTorHelmetItem in the mcsp namespace,
 * and supplies no animation file.
 */
package tech.eltenix.mcsp.client.model.armor;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.item.armor.HelmetTorHelmetItem;

public class HelmetTorHelmetModel extends GeoModel<HelmetTorHelmetItem> {
    @Override
    public ResourceLocation getModelResource(HelmetTorHelmetItem object) {
        // The geometry path ignores the item argument, so every instance gets the same shape.
        return ResourceLocation.fromNamespaceAndPath("mcsp", "geo/helmettor_helmet.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HelmetTorHelmetItem object) {
        return ResourceLocation.fromNamespaceAndPath("mcsp", "textures/armor/texture_armour.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HelmetTorHelmetItem animatable) {
        // Returns null, so this model names no animation file.
        return null;
    }
}
