/*
 * Gives GeckoLib the animation, geometry and texture files under the mcsp namespace for
 * VdvStandartCamo30mmEntity. Each method returns a fixed path for every instance and ignores the
 * entity argument.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.entity.VdvStandartCamo30mmEntity;

public class VdvTaifunStandartCamo30mmModel extends GeoModel<VdvStandartCamo30mmEntity> {
    @Override
    public ResourceLocation getAnimationResource(VdvStandartCamo30mmEntity animatable) {
        return new ResourceLocation("mcsp", "animations/lav.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(VdvStandartCamo30mmEntity object) {
        // VdvTaifunStandartZCamo30mmModel points at this same geometry file; the two differ only
        // in texture.
        return new ResourceLocation("mcsp", "geo/vdv_standart_camo_30mm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VdvStandartCamo30mmEntity object) {
        return new ResourceLocation("mcsp", "textures/entity/vdv_standart_camo.png");
    }
}
