package tech.eltenix.mcsp.init;

import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterClientTooltipComponentFactoriesEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import tech.eltenix.mcsp.client.event.TooltipRenderHandler;
import tech.eltenix.mcsp.client.screen.Tos1aScreen;
import tech.eltenix.mcsp.client.tooltip.AmmoClientTooltipComponent;
import tech.eltenix.mcsp.menu.Tos1aMenu;

@Mod.EventBusSubscriber(modid = "mcsp", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public class MCSPScreens {

    @SubscribeEvent
    public static void registerScreens(FMLClientSetupEvent event) {
        // Screen registration is deferred to the main thread because setup events run in parallel.
        event.enqueueWork(() -> {
            MenuScreens.<Tos1aMenu, Tos1aScreen>m_96206_(MCSPMenuTypes.TOS1A_MENU.get(),
                    (menu, playerInventory, title) -> new Tos1aScreen(menu, playerInventory, title));
        });
    }

    @SubscribeEvent
    public static void registerTooltipComponents(RegisterClientTooltipComponentFactoriesEvent event) {
        // Maps the tooltip data class to its client renderer; without it the ammo tooltip has
        // nothing to draw.
        event.register(TooltipRenderHandler.AmmoTooltipComponent.class,
            AmmoClientTooltipComponent::new);
    }
}
