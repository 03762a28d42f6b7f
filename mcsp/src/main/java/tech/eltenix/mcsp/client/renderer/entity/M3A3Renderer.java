/*
 * Draws M3A3Entity through the shared VehicleRenderer base with an M3A3Model, and only changes the
 * render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.M3A3Model;
import tech.eltenix.mcsp.entity.M3A3Entity;

public class M3A3Renderer extends VehicleRenderer<M3A3Entity> {
    public M3A3Renderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new M3A3Model());
    }

    /**
     * Picks the cutout entity render type for the texture from getTextureLocation and ignores the
     * passed texture. Pixels are drawn opaque or dropped, never blended.
     */
    @Override
    public RenderType getRenderType(M3A3Entity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
