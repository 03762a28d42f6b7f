/*
 * Adds the mod's HUD layers when RegisterGuiLayersEvent fires on the mod bus, on the client only.
 * Three overlays, given as static render method references, go above the vanilla crosshair layer.
 * The version overlay, given as an instance, goes above all layers.
 */
package tech.eltenix.mcsp.client;

import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterGuiLayersEvent;
import net.neoforged.neoforge.client.gui.VanillaGuiLayers;

import tech.eltenix.mcsp.client.overlay.APSWarningOverlay;
import tech.eltenix.mcsp.client.overlay.McspVersionOverlay;
import tech.eltenix.mcsp.client.overlay.Tos1aBarrelOverlay;
import tech.eltenix.mcsp.client.overlay.Tos1aHudOverlay;

@EventBusSubscriber(modid = "mcsp", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class ModClientEvents {
    /**
     * Layer ids live in the mcsp namespace, and the version layer reuses McspVersionOverlay.ID as
     * its path.
     */
    private static final ResourceLocation APS_WARNING_LAYER =
            ResourceLocation.fromNamespaceAndPath("mcsp", "aps_warning");
    private static final ResourceLocation TOS1A_HUD_LAYER =
            ResourceLocation.fromNamespaceAndPath("mcsp", "tos1a_hud");
    private static final ResourceLocation TOS1A_BARREL_LAYER =
            ResourceLocation.fromNamespaceAndPath("mcsp", "tos1a_barrel");
    private static final ResourceLocation VERSION_LAYER =
            ResourceLocation.fromNamespaceAndPath("mcsp", McspVersionOverlay.ID);

    private ModClientEvents() {
    }

    @SubscribeEvent
    public static void registerGuiLayers(RegisterGuiLayersEvent event) {
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, APS_WARNING_LAYER, APSWarningOverlay::render);
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, TOS1A_HUD_LAYER, Tos1aHudOverlay::render);
        event.registerAbove(VanillaGuiLayers.CROSSHAIR, TOS1A_BARREL_LAYER, Tos1aBarrelOverlay::render);
        // Passed as an object, so McspVersionOverlay itself implements the layer type that the
        // event accepts.
        event.registerAboveAll(VERSION_LAYER, new McspVersionOverlay());
    }
}
