/*
 * Client-only mod-bus listener that pairs each of the eight vehicle entity types from ModEntities
 * with its renderer constructor when the renderer registration event fires.
 */
package tech.eltenix.mcsp.init;

import net.minecraft.world.entity.EntityType;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import tech.eltenix.mcsp.client.renderer.entity.VdvDesertCamo30mmRenderer;
import tech.eltenix.mcsp.client.renderer.entity.VdvDesertCamoRenderer;
import tech.eltenix.mcsp.client.renderer.entity.VdvSnowCamo30mmRenderer;
import tech.eltenix.mcsp.client.renderer.entity.VdvSnowCamoRenderer;
import tech.eltenix.mcsp.client.renderer.entity.VdvStandartCamo30mmRenderer;
import tech.eltenix.mcsp.client.renderer.entity.VdvStandartCamoRenderer;
import tech.eltenix.mcsp.client.renderer.entity.VdvStandartZCamo30mmRenderer;
import tech.eltenix.mcsp.client.renderer.entity.VdvStandartZCamoRenderer;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModEntityRenderers {
    
    /**
     * This method must stay static because the class is subscribed through the annotation, not as
     * an instance. Each ModEntities handle is read with get(), which works because this event
     * comes after the registries are filled. The raw EntityType cast drops the generic parameter
     * so the constructor reference fits the event's signature. A vehicle type left out here gets
     * no renderer on the client.
     */
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Регистрируем рендереры для транспортных средств
        event.registerEntityRenderer((EntityType) ModEntities.VDV_STANDART.get(), VdvStandartCamoRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.VDV_SNOW.get(), VdvSnowCamoRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.VDV_DESERT.get(), VdvDesertCamoRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.VDV_STANDART_Z.get(), VdvStandartZCamoRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.VDV_DESERT_30MM.get(), VdvDesertCamo30mmRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.VDV_SNOW_30MM.get(), VdvSnowCamo30mmRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.VDV_STANDART_Z_30MM.get(), VdvStandartZCamo30mmRenderer::new);
        event.registerEntityRenderer((EntityType) ModEntities.VDV_STANDART_30MM.get(), VdvStandartCamo30mmRenderer::new);
    }
    
    /**
     * This method does nothing: calling it registers no renderer, and removing calls to it changes
     * no behavior.
     */
    @Deprecated
    public static void register() {
        // Рендереры регистрируются в обработчике событий выше
    }
}
