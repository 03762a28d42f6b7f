/*
 * Gives GeckoLib the geometry and texture locations for VestCPCItem in the mcsp namespace, and
 * supplies no animation file.
 */
package tech.eltenix.mcsp.client.model.armor;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.item.armor.VestCPCItem;

public class VestCPCModel extends GeoModel<VestCPCItem> {
    @Override
    public ResourceLocation getModelResource(VestCPCItem object) {
        return ResourceLocation.fromNamespaceAndPath("mcsp", "geo/vest_cpc.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VestCPCItem object) {
        // Shares the single armour texture path used by the other armor models.
        return ResourceLocation.fromNamespaceAndPath("mcsp", "textures/armor/texture_armour.png");
    }

    @Override
    public ResourceLocation getAnimationResource(VestCPCItem animatable) {
        // Returns null, so this model names no animation file.
        return null;
    }
}
