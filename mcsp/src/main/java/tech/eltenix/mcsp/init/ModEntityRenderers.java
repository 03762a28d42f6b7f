/*
 * Tells the client how to draw each of the mod's vehicle entities. One static handler receives
 * NeoForge's renderer-registration event on the mod bus and pairs each entity type held in
 * ModEntities with the constructor of its renderer class, so the game can build a renderer for
 * each type once it has a renderer context. The class is subscribed only for the client
 * distribution, so the renderer classes it names are not loaded through it on a dedicated server.
 * The layer handler and the register method do nothing. All work comes from the event bus calling
 * the annotated methods, not from any explicit call.
 */
package tech.eltenix.mcsp.init;

import net.minecraft.world.entity.EntityType;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;

import tech.eltenix.mcsp.client.renderer.entity.Bmd4CamoRenderer;
import tech.eltenix.mcsp.client.renderer.entity.Bmd4Renderer;
import tech.eltenix.mcsp.client.renderer.entity.HumveeCarcRenderer;
import tech.eltenix.mcsp.client.renderer.entity.HumveeMk19Renderer;
import tech.eltenix.mcsp.client.renderer.entity.HumveeSandRenderer;
import tech.eltenix.mcsp.client.renderer.entity.HumveeStandartCamoRenderer;
import tech.eltenix.mcsp.client.renderer.entity.M1A2Renderer;
import tech.eltenix.mcsp.client.renderer.entity.M1A2SandRenderer;
import tech.eltenix.mcsp.client.renderer.entity.M1A2SepRenderer;
import tech.eltenix.mcsp.client.renderer.entity.M1A2SepSandRenderer;
import tech.eltenix.mcsp.client.renderer.entity.M3A3BuskIIIRenderer;
import tech.eltenix.mcsp.client.renderer.entity.M3A3BuskIIISandRenderer;
import tech.eltenix.mcsp.client.renderer.entity.M3A3BuskIIRenderer;
import tech.eltenix.mcsp.client.renderer.entity.M3A3BuskIISandRenderer;
import tech.eltenix.mcsp.client.renderer.entity.M3A3Renderer;
import tech.eltenix.mcsp.client.renderer.entity.M3A3SandRenderer;
import tech.eltenix.mcsp.client.renderer.entity.SprutCamoRenderer;
import tech.eltenix.mcsp.client.renderer.entity.SprutRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T80bvCamoRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T80bvGreenRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T80bvKantemirRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T80bvPixelRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T80uCamoRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T80uGreenRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T80uKantemirRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T80uPixelRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T90aGreenRenderer;
import tech.eltenix.mcsp.client.renderer.entity.T90aTricolorRenderer;
import tech.eltenix.mcsp.client.renderer.entity.Tos1aGreenRenderer;
import tech.eltenix.mcsp.client.renderer.entity.Tos1aTricolorRenderer;
import tech.eltenix.mcsp.client.renderer.entity.Typhoon30Renderer;
import tech.eltenix.mcsp.client.renderer.entity.TyphoonTricolor30Renderer;
import tech.eltenix.mcsp.client.renderer.entity.UralGreenRenderer;
import tech.eltenix.mcsp.client.renderer.entity.UralTricolorRenderer;
import tech.eltenix.mcsp.client.renderer.entity.Zbd04aGreenRenderer;
import tech.eltenix.mcsp.client.renderer.entity.Zbd04aSandRenderer;
import tech.eltenix.mcsp.client.renderer.entity.Ztz99aSandRenderer;

@EventBusSubscriber(modid = "mcsp", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class ModEntityRenderers {

    /**
     * Runs when the client sets up entity rendering; by then the entity registry is filled, so
     * each get() below returns a bound EntityType instead of failing on an unbound holder.
     */
    @SubscribeEvent
    public static void registerEntityRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each line maps one entity type to a renderer factory; the method reference is not called
        // here but later by the game with a renderer context, and that call produces the renderer
        // instance. There are 37 such pairs, one renderer class each, and a new vehicle type in
        // ModEntities gets no renderer from this class until it gets its own line.
        event.registerEntityRenderer(ModEntities.HUMVEE_STANDART_CAMO.get(), HumveeStandartCamoRenderer::new);
        event.registerEntityRenderer(ModEntities.HUMVEE_CARC.get(), HumveeCarcRenderer::new);
        event.registerEntityRenderer(ModEntities.HUMVEE_MK19.get(), HumveeMk19Renderer::new);
        event.registerEntityRenderer(ModEntities.HUMVEE_SAND.get(), HumveeSandRenderer::new);
        event.registerEntityRenderer(ModEntities.BMD_4.get(), Bmd4Renderer::new);
        event.registerEntityRenderer(ModEntities.BMD_4_CAMO.get(), Bmd4CamoRenderer::new);
        event.registerEntityRenderer(ModEntities.SPRUT.get(), SprutRenderer::new);
        event.registerEntityRenderer(ModEntities.SPRUT_CAMO.get(), SprutCamoRenderer::new);
        event.registerEntityRenderer(ModEntities.M3A3_BRADLEY.get(), M3A3Renderer::new);
        event.registerEntityRenderer(ModEntities.M3A3_BRADLEY_BUSK_II.get(), M3A3BuskIIRenderer::new);
        event.registerEntityRenderer(ModEntities.M3A3_BRADLEY_BUSK_III.get(), M3A3BuskIIIRenderer::new);
        event.registerEntityRenderer(ModEntities.M3A3_BRADLEY_SAND.get(), M3A3SandRenderer::new);
        event.registerEntityRenderer(ModEntities.M3A3_BRADLEY_BUSK_II_SAND.get(), M3A3BuskIISandRenderer::new);
        event.registerEntityRenderer(ModEntities.M3A3_BRADLEY_BUSK_III_SAND.get(), M3A3BuskIIISandRenderer::new);
        event.registerEntityRenderer(ModEntities.M1A2.get(), M1A2Renderer::new);
        event.registerEntityRenderer(ModEntities.M1A2_SEP.get(), M1A2SepRenderer::new);
        event.registerEntityRenderer(ModEntities.M1A2_SAND.get(), M1A2SandRenderer::new);
        event.registerEntityRenderer(ModEntities.M1A2_SEP_SAND.get(), M1A2SepSandRenderer::new);
        // Each paint variant is a separate entity type with its own renderer class; nothing in
        // this method shares one renderer between variants.
        event.registerEntityRenderer(ModEntities.T80BV_CAMO.get(), T80bvCamoRenderer::new);
        event.registerEntityRenderer(ModEntities.T80BV_GREEN.get(), T80bvGreenRenderer::new);
        event.registerEntityRenderer(ModEntities.T80BV_KANTEMIR.get(), T80bvKantemirRenderer::new);
        event.registerEntityRenderer(ModEntities.T80BV_PIXEL.get(), T80bvPixelRenderer::new);
        event.registerEntityRenderer(ModEntities.T80U_CAMO.get(), T80uCamoRenderer::new);
        event.registerEntityRenderer(ModEntities.T80U_GREEN.get(), T80uGreenRenderer::new);
        event.registerEntityRenderer(ModEntities.T80U_KANTEMIR.get(), T80uKantemirRenderer::new);
        event.registerEntityRenderer(ModEntities.T80U_PIXEL.get(), T80uPixelRenderer::new);
        event.registerEntityRenderer(ModEntities.T90A_GREEN.get(), T90aGreenRenderer::new);
        event.registerEntityRenderer(ModEntities.T90A_TRICOLOR.get(), T90aTricolorRenderer::new);
        event.registerEntityRenderer(ModEntities.TOS_1A_GREEN.get(), Tos1aGreenRenderer::new);
        event.registerEntityRenderer(ModEntities.TOS_1A_TRICOLOR.get(), Tos1aTricolorRenderer::new);
        event.registerEntityRenderer(ModEntities.TYPHOON_30.get(), Typhoon30Renderer::new);
        event.registerEntityRenderer(ModEntities.TYPHOON_TRICOLOR_30.get(), TyphoonTricolor30Renderer::new);
        event.registerEntityRenderer(ModEntities.URAL_GREEN.get(), UralGreenRenderer::new);
        event.registerEntityRenderer(ModEntities.URAL_TRICOLOR.get(), UralTricolorRenderer::new);
        event.registerEntityRenderer(ModEntities.ZBD04A_GREEN.get(), Zbd04aGreenRenderer::new);
        event.registerEntityRenderer(ModEntities.ZBD04A_SAND.get(), Zbd04aSandRenderer::new);
        event.registerEntityRenderer(ModEntities.ZTZ99A_SAND.get(), Ztz99aSandRenderer::new);
    }

    /**
     * Subscribed hook for attaching extra render layers to existing renderers; the body is empty,
     * so no layers are added to any model.
     */
    @SubscribeEvent
    public static void addLayers(EntityRenderersEvent.AddLayers event) {
    }

    /**
     * Deprecated so callers get a compiler warning; calling it or not has no effect on which
     * renderers are registered.
     */
    @Deprecated
    public static void register() {
        // no-op; real work happens by @SubscribeEvent
    }
}
