/*
 * Renders UralGreenEntity through the library's vehicle renderer, using the mod's UralGreenModel
 * and a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.UralGreenModel;
import tech.eltenix.mcsp.entity.UralGreenEntity;

public class UralGreenRenderer extends VehicleRenderer<UralGreenEntity> {
    /**
     * Each renderer instance builds its own UralGreenModel and hands it to the library renderer.
     */
    public UralGreenRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new UralGreenModel());
    }

    @Override
    public RenderType getRenderType(UralGreenEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
