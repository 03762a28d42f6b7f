/*
 * Defines two creative-inventory tabs, one for vehicle spawn items plus their ammunition and one
 * for armor, registered through a deferred register under the "mcsp" namespace. Each tab's builder
 * supplies a lazily built icon, a translated title and a displayItems callback. The callback runs
 * when the game fills tab contents, after items exist, and items appear in the order of the accept
 * calls. Items are reached through holders in ModItems and ModVehicleItems, so these tabs read
 * registered items but own none. A nested subscriber listens for the tab-contents event but adds
 * nothing.
 */
package tech.eltenix.mcsp.init;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public class ModTabs {

    /**
     * Like ModItems.ITEMS, this register takes effect only once it is registered on the mod event
     * bus; until then neither tab exists and both holders stay unbound.
     */
    public static final DeferredRegister<CreativeModeTab> TABS = DeferredRegister.create(
            Registries.CREATIVE_MODE_TAB, "mcsp"
    );

    // ---- Tab: Vehicles (ammunition + vehicle spawn items) ----
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> VEHICLES = TABS.register(
            "mcsp_vehicle_tab",
            () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModVehicleItems.TYPHOON_TRICOLOR_30_SPAWN_ITEM.get()))
                    .title(Component.translatable("item_group.mcsp.vehicles"))
                    .displayItems((params, output) -> {
                        // Add ammunition first
                        output.accept(ModItems.BULLET_762.get());
                        // Shown order follows call order, so the ten ammunition items come before
                        // any vehicle. Each item should be accepted only once, because vanilla's
                        // tab builder rejects the same stack added twice.
                        output.accept(ModItems.AMMO_25MM_AP.get());
                        output.accept(ModItems.AMMO_30MM_AP.get());
                        output.accept(ModItems.AMMO_40MM_EXPLOSIVE.get());
                        output.accept(ModItems.AMMO_40MM_SMOKE.get());
                        output.accept(ModItems.AMMO_120MM_BULLETMORTAR.get());
                        output.accept(ModItems.AMMO_125MM_AP.get());
                        output.accept(ModItems.AMMO_125MM_HE.get());
                        output.accept(ModItems.TOW_2.get());
                        output.accept(ModItems.MLRS_SHELLS.get());
                        
                        // Add vehicles
                        output.accept(ModVehicleItems.TYPHOON_TRICOLOR_30_SPAWN_ITEM.get());
                        // The vehicle block lists 37 spawn items. A tab shows only what its
                        // callback accepts, so a newly registered vehicle item needs its own line
                        // here to appear.
                        output.accept(ModVehicleItems.TYPHOON_30_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.HUMVEE_STANDART_CAMO_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.HUMVEE_CARC_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.HUMVEE_SAND_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.HUMVEE_MK19_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.BMD_4_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.BMD_4_CAMO_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.SPRUT_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.SPRUT_CAMO_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M3A3_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M3A3_BUSK_II_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M3A3_BUSK_III_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M3A3_SAND_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M3A3_BUSK_II_SAND_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M3A3_BUSK_III_SAND_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M1A2_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M1A2_SEP_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M1A2_SAND_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.M1A2_SEP_SAND_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.URAL_TRICOLOR_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.URAL_GREEN_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.TOS_1A_TRICOLOR_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.TOS_1A_GREEN_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T90A_GREEN_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T90A_TRICOLOR_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.ZTZ99A_SAND_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T80U_CAMO_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T80U_GREEN_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T80U_PIXEL_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T80U_KANTEMIR_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T80BV_CAMO_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T80BV_GREEN_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T80BV_PIXEL_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.T80BV_KANTEMIR_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.ZBD04A_SAND_SPAWN_ITEM.get());
                        output.accept(ModVehicleItems.ZBD04A_GREEN_SPAWN_ITEM.get());

                    })
                    .build()
    );

    // ---- Tab: Armor (custom armor items) ----
    public static final DeferredHolder<CreativeModeTab, CreativeModeTab> ARMOR = TABS.register(
            "mcsp_armor_tab",
            () -> CreativeModeTab.builder()
                    .icon(() -> new ItemStack(ModItems.AIRFRAME_HELMET.get()))
                    .title(Component.translatable("item_group.mcsp.armor"))
                    .displayItems((params, output) -> {
                        // The armor tab lists the seven armor items in the same order ModItems
                        // declares them, and its icon item, the airframe helmet, is also the first
                        // entry.
                        output.accept(ModItems.AIRFRAME_HELMET.get());
                        output.accept(ModItems.VEST_CPC.get());
                        output.accept(ModItems.OPSCORE2_HELMET.get());
                        output.accept(ModItems.OPSCORE_HELMET.get());
                        output.accept(ModItems.VEST_AVS.get());
                        output.accept(ModItems.HELMET_TOR.get());
                        output.accept(ModItems.VEST_CPC2.get());
                    })
                    .build()
    );

    /**
     * Registered on the mod bus without a distribution limit, so it is attached on both client and
     * server.
     */
    @EventBusSubscriber(modid = "mcsp", bus = EventBusSubscriber.Bus.MOD)
    public static class Registration {
        /**
         * BuildCreativeModeTabContentsEvent fires for each tab being filled, vanilla ones
         * included; the empty body means nothing here adds mcsp items to any tab beyond the two
         * built above.
         */
        @SubscribeEvent
        public static void register(BuildCreativeModeTabContentsEvent event) {
            // no-op; all content is placed via displayItems above
        }
    }
}
