/*
 * Renders Tos1aTricolorEntity through the library's vehicle renderer, using the mod's
 * Tos1aTricolorModel and a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.Tos1aTricolorModel;
import tech.eltenix.mcsp.entity.Tos1aTricolorEntity;

public class Tos1aTricolorRenderer extends VehicleRenderer<Tos1aTricolorEntity> {
    /**
     * Each renderer instance builds its own Tos1aTricolorModel and hands it to the library
     * renderer.
     */
    public Tos1aTricolorRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Tos1aTricolorModel());
    }

    @Override
    public RenderType getRenderType(Tos1aTricolorEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
