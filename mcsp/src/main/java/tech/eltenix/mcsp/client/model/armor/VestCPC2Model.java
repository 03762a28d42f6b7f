/*
 * Gives GeckoLib the geometry and texture locations for VestCPC2Item in the mcsp namespace, and
 * supplies no animation file.
 */
package tech.eltenix.mcsp.client.model.armor;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.item.armor.VestCPC2Item;

public class VestCPC2Model extends GeoModel<VestCPC2Item> {
    @Override
    public ResourceLocation getModelResource(VestCPC2Item object) {
        // The geometry path ignores the item argument, so every instance gets the same shape.
        return ResourceLocation.fromNamespaceAndPath("mcsp", "geo/vest_cpc2.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VestCPC2Item object) {
        return ResourceLocation.fromNamespaceAndPath("mcsp", "textures/armor/texture_armour.png");
    }

    @Override
    public ResourceLocation getAnimationResource(VestCPC2Item animatable) {
        // Returns null, so this model names no animation file.
        return null;
    }
}
