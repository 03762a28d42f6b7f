/*
 * Renders Zbd04aGreenEntity through the library's vehicle renderer, using the mod's
 * Zbd04aGreenModel and a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.Zbd04aGreenModel;
import tech.eltenix.mcsp.entity.Zbd04aGreenEntity;

public class Zbd04aGreenRenderer extends VehicleRenderer<Zbd04aGreenEntity> {
    /**
     * Each renderer instance builds its own Zbd04aGreenModel and hands it to the library renderer.
     */
    public Zbd04aGreenRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Zbd04aGreenModel());
    }

    @Override
    public RenderType getRenderType(Zbd04aGreenEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
