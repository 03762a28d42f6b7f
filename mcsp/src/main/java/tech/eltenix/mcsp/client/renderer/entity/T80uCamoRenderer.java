/*
 * Renders T80uCamoEntity with the library's vehicle renderer and a plain VehicleModel, drawing it
 * with a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;
import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.entity.T80uCamoEntity;

public class T80uCamoRenderer extends VehicleRenderer<T80uCamoEntity> {
    /**
     * Passes a newly built generic VehicleModel, with no entity-specific subclass, to the library
     * renderer.
     */
    public T80uCamoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new VehicleModel<>());
    }

    @Override
    public RenderType getRenderType(T80uCamoEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
