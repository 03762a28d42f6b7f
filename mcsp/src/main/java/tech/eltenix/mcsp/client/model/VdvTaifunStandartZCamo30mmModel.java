/*
 * Gives GeckoLib the animation, geometry and texture files under the mcsp namespace for
 * VdvStandartZCamo30mmEntity. Each method returns a constant path and never reads the entity
 * passed in.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

import tech.eltenix.mcsp.entity.VdvStandartZCamo30mmEntity;

public class VdvTaifunStandartZCamo30mmModel extends GeoModel<VdvStandartZCamo30mmEntity> {
    @Override
    public ResourceLocation getAnimationResource(VdvStandartZCamo30mmEntity animatable) {
        return new ResourceLocation("mcsp", "animations/lav.animation.json");
    }

    @Override
    public ResourceLocation getModelResource(VdvStandartZCamo30mmEntity object) {
        // The geometry is the standart 30mm file, shared with VdvTaifunStandartCamo30mmModel; only
        // the texture below sets this variant apart.
        return new ResourceLocation("mcsp", "geo/vdv_standart_camo_30mm.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(VdvStandartZCamo30mmEntity object) {
        return new ResourceLocation("mcsp", "textures/entity/vdv_standart_z_camo.png");
    }
}
