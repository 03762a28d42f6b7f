/*
 * Renders TyphoonTricolor30Entity through the library's vehicle renderer, using the mod's
 * TyphoonTricolor30Model and a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.TyphoonTricolor30Model;
import tech.eltenix.mcsp.entity.TyphoonTricolor30Entity;

public class TyphoonTricolor30Renderer extends VehicleRenderer<TyphoonTricolor30Entity> {
    /**
     * Each renderer instance builds its own TyphoonTricolor30Model and hands it to the library
     * renderer.
     */
    public TyphoonTricolor30Renderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new TyphoonTricolor30Model());
    }

    @Override
    public RenderType getRenderType(TyphoonTricolor30Entity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
