/*
 * Draws HumveeCarcEntity through the shared VehicleRenderer base with a HumveeCarcModel, and only
 * changes the render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.HumveeCarcModel;
import tech.eltenix.mcsp.entity.HumveeCarcEntity;

public class HumveeCarcRenderer extends VehicleRenderer<HumveeCarcEntity> {
    public HumveeCarcRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HumveeCarcModel());
    }

    /**
     * Picks the cutout entity render type for the texture from getTextureLocation and ignores the
     * passed texture. Each pixel is either drawn opaque or discarded, with no blending.
     */
    @Override
    public RenderType getRenderType(HumveeCarcEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
