/*
 * Renders Tos1aGreenEntity through the library's vehicle renderer, using the mod's Tos1aGreenModel
 * and a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.Tos1aGreenModel;
import tech.eltenix.mcsp.entity.Tos1aGreenEntity;

public class Tos1aGreenRenderer extends VehicleRenderer<Tos1aGreenEntity> {
    /**
     * Each renderer instance builds its own Tos1aGreenModel and hands it to the library renderer.
     */
    public Tos1aGreenRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Tos1aGreenModel());
    }

    @Override
    public RenderType getRenderType(Tos1aGreenEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
