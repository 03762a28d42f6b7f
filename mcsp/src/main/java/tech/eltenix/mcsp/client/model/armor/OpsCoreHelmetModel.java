/*
 * Gives GeckoLib the geometry and texture locations for OpsCoreHelmetItem in the mcsp namespace,
 * and supplies no animation file.
 */
package tech.eltenix.mcsp.client.model.armor;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.item.armor.OpsCoreHelmetItem;

public class OpsCoreHelmetModel extends GeoModel<OpsCoreHelmetItem> {
    @Override
    public ResourceLocation getModelResource(OpsCoreHelmetItem object) {
        // The geometry path ignores the item argument, so every instance gets the same shape.
        return ResourceLocation.fromNamespaceAndPath("mcsp", "geo/opscore_helmet.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(OpsCoreHelmetItem object) {
        return ResourceLocation.fromNamespaceAndPath("mcsp", "textures/armor/texture_armour.png");
    }

    @Override
    public ResourceLocation getAnimationResource(OpsCoreHelmetItem animatable) {
        // Returns null, so this model names no animation file.
        return null;
    }
}
