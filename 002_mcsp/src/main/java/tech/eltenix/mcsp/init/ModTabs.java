/*
 * Declares two creative-mode tabs in a deferred register under "mcsp". The first lists the eight
 * vehicle spawn items plus the flag item, and the second lists the 30mm shell item. Icons and
 * contents are given as lambdas, so the item handles from ModVehicleItems and ModItems are
 * resolved only when a tab is built or shown, after item registration. The nested Registration
 * class subscribes an empty handler to the mod bus.
 */
package tech.eltenix.mcsp.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Класс регистрации вкладок креативного режима
 */
public class ModTabs {
    
    /**
     * Реестр вкладок креативного режима
     */
    public static final DeferredRegister<CreativeModeTab> TABS = 
            DeferredRegister.create(Registries.f_279569_, "mcsp");
    
    /**
     * Вкладка с транспортными средствами
     */
    public static final RegistryObject<CreativeModeTab> VEHICLES = TABS.register("mcsp_vehicle_tab", 
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModVehicleItems.VDV_DESERT_SPAWN_ITEM.get()))
                    .m_257941_(Component.m_237115_("item_group.mcsp.vehicles"))
                    .m_257501_((parameters, output) -> {
                        // Добавляем все спавнеры транспортных средств
                        output.m_246326_(ModVehicleItems.VDV_DESERT_SPAWN_ITEM.get());
                        // Items appear in the tab in the order of these calls. The spawn items
                        // come from ModVehicleItems, so its register must have been attached to
                        // the bus, or get() has nothing to return.
                        output.m_246326_(ModVehicleItems.VDV_SNOW_SPAWN_ITEM.get());
                        output.m_246326_(ModVehicleItems.VDV_STANDART_SPAWN_ITEM.get());
                        output.m_246326_(ModVehicleItems.VDV_STANDART_Z_SPAWN_ITEM.get());
                        output.m_246326_(ModVehicleItems.VDV_DESERT_30MM_SPAWN_ITEM.get());
                        output.m_246326_(ModVehicleItems.VDV_SNOW_30MM_SPAWN_ITEM.get());
                        output.m_246326_(ModVehicleItems.VDV_STANDART_30MM_SPAWN_ITEM.get());
                        output.m_246326_(ModVehicleItems.VDV_STANDART_Z_30MM_SPAWN_ITEM.get());
                        //Добавляем флаг
                        output.m_246326_(ModItems.RUFLAG.get());
                    }).m_257652_());
    /**
     * Built the same way as VEHICLES; its icon and its only entry both read SHELL_30MM.
     */
    public static final RegistryObject<CreativeModeTab> AMMO_TAB = TABS.register("mcsp_ammo_tab", 
            () -> CreativeModeTab.builder()
                    .m_257737_(() -> new ItemStack(ModItems.SHELL_30MM.get()))
                    .m_257941_(Component.m_237115_("item_group.mcsp.item"))
                    .m_257501_((parameters, output) -> {
                        // Добавляем патроны
                        output.m_246326_(ModItems.SHELL_30MM.get());
                    }).m_257652_());
    
    @Mod.EventBusSubscriber(modid = "mcsp", bus = Mod.EventBusSubscriber.Bus.MOD)
    public static class Registration {
        
        /**
         * Receives the tab-contents event but adds nothing, so tab contents come only from the
         * builder lambdas above.
         */
        @SubscribeEvent
        public static void register(BuildCreativeModeTabContentsEvent event) {
        }
    }
}
