/*
 * Draws SprutEntity through the shared VehicleRenderer base with a SprutModel, and only changes
 * the render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.SprutModel;
import tech.eltenix.mcsp.entity.SprutEntity;

public class SprutRenderer extends VehicleRenderer<SprutEntity> {
    public SprutRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new SprutModel());
    }

    /**
     * Picks the cutout entity render type for the texture from getTextureLocation and ignores the
     * passed texture. Each pixel is drawn opaque or discarded, with no blending.
     */
    @Override
    public RenderType getRenderType(SprutEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
