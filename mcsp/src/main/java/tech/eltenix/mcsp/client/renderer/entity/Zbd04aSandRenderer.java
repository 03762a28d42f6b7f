/*
 * Renders Zbd04aSandEntity through VehicleRenderer with a Zbd04aSandModel created for each
 * renderer, and replaces the inherited render type with a cutout one.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.Zbd04aSandModel;
import tech.eltenix.mcsp.entity.Zbd04aSandEntity;

public class Zbd04aSandRenderer extends VehicleRenderer<Zbd04aSandEntity> {
    public Zbd04aSandRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Zbd04aSandModel());
    }

    @Override
    public RenderType getRenderType(Zbd04aSandEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The texture and buffer arguments are ignored. The texture is fetched again through
        // getTextureLocation, and entityCutout drops transparent texels instead of blending them.
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
