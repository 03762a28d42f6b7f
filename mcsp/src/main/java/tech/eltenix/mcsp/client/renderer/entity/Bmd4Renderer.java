/*
 * Draws Bmd4Entity through the shared VehicleRenderer base with a Bmd4Model, and only changes the
 * render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.Bmd4Model;
import tech.eltenix.mcsp.entity.Bmd4Entity;

public class Bmd4Renderer extends VehicleRenderer<Bmd4Entity> {
    public Bmd4Renderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new Bmd4Model());
    }

    /**
     * Picks the cutout entity render type for the texture from getTextureLocation and ignores the
     * texture argument. Pixels are drawn opaque or dropped, never blended.
     */
    @Override
    public RenderType getRenderType(Bmd4Entity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
