/*
 * Draws M3A3BuskIIISandEntity through the shared VehicleRenderer base with an
 * M3A3BuskIIISandModel, and only changes the render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.M3A3BuskIIISandModel;
import tech.eltenix.mcsp.entity.M3A3BuskIIISandEntity;

public class M3A3BuskIIISandRenderer extends VehicleRenderer<M3A3BuskIIISandEntity> {
    public M3A3BuskIIISandRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new M3A3BuskIIISandModel());
    }

    /**
     * Picks the cutout entity render type for the texture from getTextureLocation and ignores the
     * texture argument. Each pixel is either drawn fully opaque or discarded, with no blending.
     */
    @Override
    public RenderType getRenderType(M3A3BuskIIISandEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
