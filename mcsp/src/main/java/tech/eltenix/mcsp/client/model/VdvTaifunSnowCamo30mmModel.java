/*
 * Gives GeckoLib the animation, geometry and texture files under the mcsp namespace for
 * VdvSnowCamo30mmEntity. Each method ignores its argument, so every instance renders with the same
 * files.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.entity.VdvSnowCamo30mmEntity;

public class VdvTaifunSnowCamo30mmModel extends GeoModel<VdvSnowCamo30mmEntity> {
    @Override
    public ResourceLocation getAnimationResource(VdvSnowCamo30mmEntity animatable) {
        return new ResourceLocation("mcsp", "animations/lav.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(VdvSnowCamo30mmEntity object) {
        // The 30mm geometry is the only file that differs from VdvTaifunSnowCamoModel; the snow
        // texture is shared.
        return new ResourceLocation("mcsp", "geo/vdv_snow_camo_30mm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VdvSnowCamo30mmEntity object) {
        return new ResourceLocation("mcsp", "textures/entity/vdv_snow_camo.png");
    }
}
