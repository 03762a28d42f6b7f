/*
 * Gives GeckoLib the animation, geometry and texture files under the mcsp namespace for
 * VdvDesertCamoEntity. Each method returns a fixed path, whatever entity instance is passed in.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.entity.VdvDesertCamoEntity;

public class VdvTaifunDesertCamoModel extends GeoModel<VdvDesertCamoEntity> {

    @Override
    public ResourceLocation getAnimationResource(VdvDesertCamoEntity animatable) {
        return new ResourceLocation("mcsp", "animations/lav.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(VdvDesertCamoEntity object) {
        // This is the geometry without the 30mm suffix; the desert 30mm model reuses this model's
        // texture and animation.
        return new ResourceLocation("mcsp", "geo/vdv_desert_camo.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VdvDesertCamoEntity object) {
        return new ResourceLocation("mcsp", "textures/entity/vdv_desert_camo.png");
    }
}
