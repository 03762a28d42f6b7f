/*
 * Gives GeckoLib the animation, geometry and texture files under the mcsp namespace for
 * VdvDesertCamo30mmEntity. Each method ignores the entity it is passed and returns the same path
 * for every instance.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.entity.VdvDesertCamo30mmEntity;

public class VdvTaifunDesertCamo30mmModel extends GeoModel<VdvDesertCamo30mmEntity> {

    @Override
    public ResourceLocation getAnimationResource(VdvDesertCamo30mmEntity animatable) {
        // The same lav animation file is used by all model classes here.
        return new ResourceLocation("mcsp", "animations/lav.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(VdvDesertCamo30mmEntity object) {
        // Only this geometry file differs from VdvTaifunDesertCamoModel; the texture and animation
        // are the same files.
        return new ResourceLocation("mcsp", "geo/vdv_desert_camo_30mm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VdvDesertCamo30mmEntity object) {
        return new ResourceLocation("mcsp", "textures/entity/vdv_desert_camo.png");
    }
}
