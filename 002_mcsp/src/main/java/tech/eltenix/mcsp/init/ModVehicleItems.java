/*
 * Registers one vehicle spawn item for each vehicle entity type in ModEntities, eight in all, in a
 * deferred item register under "mcsp". Each item is created inside its supplier from the entity
 * type's RegistryObject and an Item.Properties given m_41487_(1). The items exist only after
 * register(IEventBus) attaches VEHICLE_ITEMS to a bus, and ModTabs reads them through get().
 */
package tech.eltenix.mcsp.init;

import net.minecraft.world.item.Item;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

import tech.eltenix.mcsp.item.VehicleSpawnItem;

/**
 * Класс регистрации предметов для спавна транспортных средств
 */
public class ModVehicleItems {
    
    /**
     * Реестр предметов для спавна транспортных средств
     */
    public static final DeferredRegister<Item> VEHICLE_ITEMS = DeferredRegister.create(ForgeRegistries.ITEMS, "mcsp");
    
    /**
     * The entity handle is passed unresolved, so this supplier makes no get() call on the entity
     * registry while the item is being built.
     */
    public static final RegistryObject<Item> VDV_DESERT_SPAWN_ITEM = VEHICLE_ITEMS.register("vdv_desert_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.VDV_DESERT, new Item.Properties().m_41487_(1)));
            
    public static final RegistryObject<Item> VDV_SNOW_SPAWN_ITEM = VEHICLE_ITEMS.register("vdv_snow_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.VDV_SNOW, new Item.Properties().m_41487_(1)));
            
    public static final RegistryObject<Item> VDV_STANDART_SPAWN_ITEM = VEHICLE_ITEMS.register("vdv_standart_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.VDV_STANDART, new Item.Properties().m_41487_(1)));
            
    public static final RegistryObject<Item> VDV_STANDART_Z_SPAWN_ITEM = VEHICLE_ITEMS.register("vdv_standart_z_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.VDV_STANDART_Z, new Item.Properties().m_41487_(1)));
            
    /**
     * The 30mm items follow the same pattern: each name is the entity name plus _spawn_item, so
     * vdv_desert_30mm becomes vdv_desert_30mm_spawn_item.
     */
    public static final RegistryObject<Item> VDV_DESERT_30MM_SPAWN_ITEM = VEHICLE_ITEMS.register("vdv_desert_30mm_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.VDV_DESERT_30MM, new Item.Properties().m_41487_(1)));
            
    public static final RegistryObject<Item> VDV_SNOW_30MM_SPAWN_ITEM = VEHICLE_ITEMS.register("vdv_snow_30mm_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.VDV_SNOW_30MM, new Item.Properties().m_41487_(1)));
            
    public static final RegistryObject<Item> VDV_STANDART_30MM_SPAWN_ITEM = VEHICLE_ITEMS.register("vdv_standart_30mm_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.VDV_STANDART_30MM, new Item.Properties().m_41487_(1)));
            
    public static final RegistryObject<Item> VDV_STANDART_Z_30MM_SPAWN_ITEM = VEHICLE_ITEMS.register("vdv_standart_z_30mm_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.VDV_STANDART_Z_30MM, new Item.Properties().m_41487_(1)));
            
    /**
     * Регистрация всех предметов транспортных средств
     */
    public static void register(IEventBus eventBus) {
        // Must be called with the mod event bus during mod construction. Without this call none of
        // these items is created, and every get() on them fails, including the calls in ModTabs.
        VEHICLE_ITEMS.register(eventBus);
    }
}
