/*
 * Gives GeckoLib the geometry and texture locations for VestAVSItem in the mcsp namespace, and
 * supplies no animation file.
 */
package tech.eltenix.mcsp.client.model.armor;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.item.armor.VestAVSItem;

public class VestAVSModel extends GeoModel<VestAVSItem> {
    @Override
    public ResourceLocation getModelResource(VestAVSItem object) {
        return ResourceLocation.fromNamespaceAndPath("mcsp", "geo/vest_avs.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VestAVSItem object) {
        // Shares the single armour texture path used by the helmet and other vest models.
        return ResourceLocation.fromNamespaceAndPath("mcsp", "textures/armor/texture_armour.png");
    }

    @Override
    public ResourceLocation getAnimationResource(VestAVSItem animatable) {
        // Returns null, so this model names no animation file.
        return null;
    }
}
