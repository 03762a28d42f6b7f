/*
 * Gives GeckoLib the animation, geometry and texture files under the mcsp namespace for
 * VdvStandartCamoEntity. The paths keep the "standart" spelling, so resource files must match it,
 * not the class name.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.entity.VdvStandartCamoEntity;

public class VdvTaifunStandardCamoModel extends GeoModel<VdvStandartCamoEntity> {
    @Override
    public ResourceLocation getAnimationResource(VdvStandartCamoEntity animatable) {
        return new ResourceLocation("mcsp", "animations/lav.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(VdvStandartCamoEntity object) {
        return new ResourceLocation("mcsp", "geo/vdv_standart_camo.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VdvStandartCamoEntity object) {
        // VdvTaifunStandartCamo30mmModel uses this same texture with its own 30mm geometry.
        return new ResourceLocation("mcsp", "textures/entity/vdv_standart_camo.png");
    }
}
