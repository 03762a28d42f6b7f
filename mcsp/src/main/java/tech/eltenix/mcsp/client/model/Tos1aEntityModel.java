/*
 * Supplies the geo model and texture for Tos1aEntity: the shared tos-1a geometry with the tos1a
 * texture.
 */
package tech.eltenix.mcsp.client.model;

import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.entity.Tos1aEntity;

public class Tos1aEntityModel extends Tos1aModel<Tos1aEntity> {
    private static final ResourceLocation MODEL = ResourceLocation.fromNamespaceAndPath("mcsp", "geo/tos-1a.geo.json");
    private static final ResourceLocation TEXTURE = ResourceLocation.fromNamespaceAndPath("mcsp", "textures/entity/tos1a.png");

    /**
     * The vehicle is ignored, so every instance draws with the same constant resources.
     */
    @Override
    public ResourceLocation getModelResource(Tos1aEntity vehicle) {
        return MODEL;
    }

    @Override
    public ResourceLocation getTextureResource(Tos1aEntity vehicle) {
        return TEXTURE;
    }
}
