/*
 * Draws M3A3SandEntity through the shared VehicleRenderer base with an M3A3SandModel, and only
 * changes the render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.M3A3SandModel;
import tech.eltenix.mcsp.entity.M3A3SandEntity;

public class M3A3SandRenderer extends VehicleRenderer<M3A3SandEntity> {
    public M3A3SandRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new M3A3SandModel());
    }

    /**
     * Picks the cutout entity render type for the texture from getTextureLocation and ignores the
     * passed texture. Each pixel is drawn opaque or dropped, never blended.
     */
    @Override
    public RenderType getRenderType(M3A3SandEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
