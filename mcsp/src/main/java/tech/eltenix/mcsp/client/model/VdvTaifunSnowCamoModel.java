/*
 * Gives GeckoLib the animation, geometry and texture files under the mcsp namespace for
 * VdvSnowCamoEntity. Each method returns a constant path and does not read the entity.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.entity.VdvSnowCamoEntity;

public class VdvTaifunSnowCamoModel extends GeoModel<VdvSnowCamoEntity> {
    @Override
    public ResourceLocation getAnimationResource(VdvSnowCamoEntity animatable) {
        return new ResourceLocation("mcsp", "animations/lav.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(VdvSnowCamoEntity object) {
        return new ResourceLocation("mcsp", "geo/vdv_snow_camo.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VdvSnowCamoEntity object) {
        // This texture is also used by VdvTaifunSnowCamo30mmModel, so changing the file changes
        // both vehicles.
        return new ResourceLocation("mcsp", "textures/entity/vdv_snow_camo.png");
    }
}
