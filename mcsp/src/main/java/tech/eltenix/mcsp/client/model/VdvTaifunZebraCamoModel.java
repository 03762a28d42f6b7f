/*
 * Gives GeckoLib the animation, geometry and texture files under the mcsp namespace for
 * VdvStandartZCamoEntity. Each method ignores its argument and returns the same path for every
 * instance.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.entity.VdvStandartZCamoEntity;

public class VdvTaifunZebraCamoModel extends GeoModel<VdvStandartZCamoEntity> {
    @Override
    public ResourceLocation getAnimationResource(VdvStandartZCamoEntity animatable) {
        return new ResourceLocation("mcsp", "animations/lav.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(VdvStandartZCamoEntity object) {
        // This geometry has no 30mm suffix; VdvTaifunStandartZCamo30mmModel reuses the texture
        // below with other geometry.
        return new ResourceLocation("mcsp", "geo/vdv_standart_z_camo.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VdvStandartZCamoEntity object) {
        return new ResourceLocation("mcsp", "textures/entity/vdv_standart_z_camo.png");
    }
}
