/*
 * Registers client-only UI during mod-bus setup events. It binds the screen factory for the TOS-1A
 * menu type, and it maps the ammo tooltip data class to the client component that draws it. Each
 * registration runs once, when its event fires.
 */
package tech.eltenix.mcsp.init;

import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

import tech.eltenix.mcsp.client.event.TooltipRenderHandler;
import tech.eltenix.mcsp.client.screen.Tos1aScreen;
import tech.eltenix.mcsp.client.tooltip.AmmoClientTooltipComponent;
import tech.eltenix.mcsp.menu.Tos1aMenu;

@EventBusSubscriber(modid = "mcsp", bus = EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MCSPScreens {

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Binds the battery screen to the TOS-1A menu type on the client.
        event.<Tos1aMenu, Tos1aScreen>register(MCSPMenuTypes.TOS1A_MENU.get(),
                (menu, playerInventory, title) -> new Tos1aScreen(menu, playerInventory, title));
    }

    @SubscribeEvent
    public static void registerTooltipComponents(RegisterClientTooltipComponentFactoriesEvent event) {
        // Tooltip data of type AmmoTooltipComponent is drawn through a new
        // AmmoClientTooltipComponent built from that data.
        event.register(TooltipRenderHandler.AmmoTooltipComponent.class,
            AmmoClientTooltipComponent::new);
    }
}
