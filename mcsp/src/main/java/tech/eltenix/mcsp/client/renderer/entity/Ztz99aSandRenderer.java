/*
 * Renders Ztz99aSandEntity through VehicleRenderer with its own Ztz99aSandModel, created once per
 * renderer, and swaps in a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.Ztz99aSandModel;
import tech.eltenix.mcsp.entity.Ztz99aSandEntity;

public class Ztz99aSandRenderer extends VehicleRenderer<Ztz99aSandEntity> {
    public Ztz99aSandRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Ztz99aSandModel());
    }

    @Override
    public RenderType getRenderType(Ztz99aSandEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The passed texture, buffers and partial tick go unused. getTextureLocation supplies the
        // texture, and entityCutout discards see-through texels instead of blending them.
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
