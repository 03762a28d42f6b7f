/*
 * Renders Typhoon30Entity through the library's vehicle renderer, using the mod's Typhoon30Model
 * and a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.Typhoon30Model;
import tech.eltenix.mcsp.entity.Typhoon30Entity;

public class Typhoon30Renderer extends VehicleRenderer<Typhoon30Entity> {
    /**
     * Each renderer instance builds its own Typhoon30Model and hands it to the library renderer.
     */
    public Typhoon30Renderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Typhoon30Model());
    }

    @Override
    public RenderType getRenderType(Typhoon30Entity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
