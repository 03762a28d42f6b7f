/*
 * Supplies the geo model and texture for Tos1aGreenEntity: the shared tos-1a geometry painted with
 * the t90a texture.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.entity.Tos1aGreenEntity;

public class Tos1aGreenModel extends Tos1aModel<Tos1aGreenEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("mcsp", "geo/tos-1a.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("mcsp", "textures/entity/t90a.png");

    /**
     * The vehicle is ignored, so every instance draws with the same constant resources.
     */
    @Override
    public ResourceLocation getModelResource(Tos1aGreenEntity vehicle) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(Tos1aGreenEntity vehicle) {
        return TEXTURE;
    }
}
