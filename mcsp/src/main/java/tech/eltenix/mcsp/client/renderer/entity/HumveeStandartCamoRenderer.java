/*
 * Renders HumveeStandartCamoEntity through the library's vehicle renderer, using the mod's own
 * model class and a cutout render type.
 */
package tech.eltenix.mcsp.client.renderer.entity;

import com.atsuishio.superbwarfare.client.renderer.entity.VehicleRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import tech.eltenix.mcsp.client.model.HumveeStandartCamoModel;
import tech.eltenix.mcsp.entity.HumveeStandartCamoEntity;

public class HumveeStandartCamoRenderer extends VehicleRenderer<HumveeStandartCamoEntity> {
    /**
     * Each renderer instance builds its own HumveeStandartCamoModel and hands it to the library
     * renderer.
     */
    public HumveeStandartCamoRenderer(EntityRendererProvider.Context renderManager) {
        super(renderManager, new HumveeStandartCamoModel());
    }

    @Override
    public RenderType getRenderType(HumveeStandartCamoEntity animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        return RenderType.entityCutout(this.getTextureLocation(animatable));
    }
}
