/*
 * Draws M3A3BuskIIIEntity through the shared VehicleRenderer base with an M3A3BuskIIIModel, and
 * only changes the render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.M3A3BuskIIIModel;
import tech.eltenix.mcsp.entity.M3A3BuskIIIEntity;

public class M3A3BuskIIIRenderer extends VehicleRenderer<M3A3BuskIIIEntity> {
    public M3A3BuskIIIRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new M3A3BuskIIIModel());
    }

    /**
     * Picks the cutout entity render type for the texture from getTextureLocation and ignores the
     * passed texture. Each pixel is either drawn opaque or discarded, with no blending.
     */
    @Override
    public RenderType getRenderType(M3A3BuskIIIEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
