/*
 * Renders UralTricolorEntity through the library's vehicle renderer, using the mod's
 * UralTricolorModel and a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.UralTricolorModel;
import tech.eltenix.mcsp.entity.UralTricolorEntity;

public class UralTricolorRenderer extends VehicleRenderer<UralTricolorEntity> {
    /**
     * Each renderer instance builds its own UralTricolorModel and hands it to the library
     * renderer.
     */
    public UralTricolorRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UralTricolorModel());
    }

    @Override
    public RenderType getRenderType(UralTricolorEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
