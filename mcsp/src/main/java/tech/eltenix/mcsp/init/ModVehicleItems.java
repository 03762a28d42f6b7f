/*
 * Registers one spawn item per vehicle entity under the "mcsp" namespace through a deferred item
 * register. Each static field queues an entry whose supplier builds a VehicleSpawnItem from the
 * matching ModEntities constant, with a maximum stack size of one. Nothing is created while the
 * class loads. The suppliers run only after register(eventBus) has attached the register to the
 * mod event bus and the item registry event fires. Code that reads these holders must wait until
 * after that event.
 */
package tech.eltenix.mcsp.init;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.eltenix.mcsp.item.VehicleSpawnItem;

/**
 * 坦克与车辆生成物品注册。
 * 每个车辆类型对应一个生成物品。
 */
public class ModVehicleItems {
    /**
     * Every entry's path is prefixed with the "mcsp" namespace given here, so "bmd_4_spawn_item"
     * becomes the id "mcsp:bmd_4_spawn_item". Registering the same path twice on this register is
     * rejected, so every string below must be unique.
     */
    public static final DeferredRegister<Item> VEHICLE_ITEMS = DeferredRegister.createItems("mcsp");

    /**
     * 颱風-三色-30 车辆生成物品
     */
    public static final DeferredHolder<Item, ? extends Item> TYPHOON_TRICOLOR_30_SPAWN_ITEM =
        VEHICLE_ITEMS.register("typhoon_tricolor_30_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.TYPHOON_TRICOLOR_30, new Item.Properties().stacksTo(1)));

    /**
     * 颱風-30 车辆生成物品
     */
    public static final DeferredHolder<Item, ? extends Item> TYPHOON_30_SPAWN_ITEM =
        VEHICLE_ITEMS.register("typhoon_30_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.TYPHOON_30, new Item.Properties().stacksTo(1)));

    /**
     * The registry path drops the "camo" found in the field name. The string, not the field name,
     * is the id that saved stacks, models and translations refer to. Renaming the field is
     * harmless, but editing the string would leave existing stacks pointing at an id that no
     * longer exists.
     */
    public static final DeferredHolder<Item, ? extends Item> HUMVEE_STANDART_CAMO_SPAWN_ITEM =
        VEHICLE_ITEMS.register("humvee_standart_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.HUMVEE_STANDART_CAMO, new Item.Properties().stacksTo(1)));

    /**
     * The holder's wildcard type "? extends Item" lets callers use it as a plain Item without
     * knowing it is a VehicleSpawnItem. Its value is only bound once the item registry event has
     * run, so reading it earlier, for example from another static initializer, is not valid.
     */
    public static final DeferredHolder<Item, ? extends Item> HUMVEE_CARC_SPAWN_ITEM =
        VEHICLE_ITEMS.register("humvee_carc_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.HUMVEE_CARC, new Item.Properties().stacksTo(1)));

    /**
     * The lambda is a supplier, so the VehicleSpawnItem is constructed at registration time, not
     * when this field is initialized. The entity constant is read inside that supplier as well.
     */
    public static final DeferredHolder<Item, ? extends Item> HUMVEE_SAND_SPAWN_ITEM =
        VEHICLE_ITEMS.register("humvee_sand_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.HUMVEE_SAND, new Item.Properties().stacksTo(1)));

    /**
     * stacksTo(1) caps each inventory slot at a single spawn item. Every entry in this class uses
     * the same Properties setup.
     */
    public static final DeferredHolder<Item, ? extends Item> HUMVEE_MK19_SPAWN_ITEM =
        VEHICLE_ITEMS.register("humvee_mk19_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.HUMVEE_MK19, new Item.Properties().stacksTo(1)));

    /**
     * To add a vehicle, copy an entry, give it a new unique path, and point it at the matching
     * ModEntities constant. The generic type of VehicleSpawnItem is inferred from that constant.
     */
    public static final DeferredHolder<Item, ? extends Item> BMD_4_SPAWN_ITEM =
        VEHICLE_ITEMS.register("bmd_4_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.BMD_4, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> BMD_4_CAMO_SPAWN_ITEM =
        VEHICLE_ITEMS.register("bmd_4_camo_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.BMD_4_CAMO, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> SPRUT_SPAWN_ITEM =
        VEHICLE_ITEMS.register("sprut_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.SPRUT, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> SPRUT_CAMO_SPAWN_ITEM =
        VEHICLE_ITEMS.register("sprut_camo_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.SPRUT_CAMO, new Item.Properties().stacksTo(1)));

    /**
     * As with the Humvee entry, the field name is shorter than its path "m3a3_bradley_spawn_item".
     * All six Bradley variants share that path prefix even though their field names do not.
     */
    public static final DeferredHolder<Item, ? extends Item> M3A3_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m3a3_bradley_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M3A3_BRADLEY, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> M3A3_SAND_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m3a3_bradley_sand_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M3A3_BRADLEY_SAND, new Item.Properties().stacksTo(1)));

    /**
     * The sand and standard BUSK variants each have their own entity constant and path. The paths
     * differ only by "_sand", so mixing them up would swap which entity an item spawns.
     */
    public static final DeferredHolder<Item, ? extends Item> M3A3_BUSK_II_SAND_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m3a3_bradley_busk_ii_sand_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M3A3_BRADLEY_BUSK_II_SAND, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> M3A3_BUSK_III_SAND_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m3a3_bradley_busk_iii_sand_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M3A3_BRADLEY_BUSK_III_SAND, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> M3A3_BUSK_II_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m3a3_bradley_busk_ii_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M3A3_BRADLEY_BUSK_II, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> M3A3_BUSK_III_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m3a3_bradley_busk_iii_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M3A3_BRADLEY_BUSK_III, new Item.Properties().stacksTo(1)));

    /**
     * The four M1A2 entries pair base and SEP with standard and sand, one item per entity
     * constant.
     */
    public static final DeferredHolder<Item, ? extends Item> M1A2_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m1a2_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M1A2, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> M1A2_SEP_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m1a2_sep_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M1A2_SEP, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> M1A2_SAND_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m1a2_sand_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M1A2_SAND, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> M1A2_SEP_SAND_SPAWN_ITEM =
        VEHICLE_ITEMS.register("m1a2_sep_sand_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.M1A2_SEP_SAND, new Item.Properties().stacksTo(1)));

    /**
     * The Ural and TOS-1A entries each come in a tricolor and a green variant, following the same
     * one-to-one pattern.
     */
    public static final DeferredHolder<Item, ? extends Item> URAL_TRICOLOR_SPAWN_ITEM =
        VEHICLE_ITEMS.register("ural_tricolor_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.URAL_TRICOLOR, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> URAL_GREEN_SPAWN_ITEM =
        VEHICLE_ITEMS.register("ural_green_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.URAL_GREEN, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> TOS_1A_TRICOLOR_SPAWN_ITEM =
        VEHICLE_ITEMS.register("tos_1a_tricolor_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.TOS_1A_TRICOLOR, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> TOS_1A_GREEN_SPAWN_ITEM =
        VEHICLE_ITEMS.register("tos_1a_green_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.TOS_1A_GREEN, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> T90A_GREEN_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t90a_green_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T90A_GREEN, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> T90A_TRICOLOR_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t90a_tricolor_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T90A_TRICOLOR, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> ZTZ99A_SAND_SPAWN_ITEM =
        VEHICLE_ITEMS.register("ztz99a_sand_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.ZTZ99A_SAND, new Item.Properties().stacksTo(1)));

    /**
     * The T-80U and T-80BV blocks each cover four finishes: green, camo, pixel and kantemir. Their
     * paths mirror the field names exactly.
     */
    public static final DeferredHolder<Item, ? extends Item> T80U_GREEN_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t80u_green_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T80U_GREEN, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> T80U_CAMO_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t80u_camo_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T80U_CAMO, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> T80U_PIXEL_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t80u_pixel_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T80U_PIXEL, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> T80U_KANTEMIR_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t80u_kantemir_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T80U_KANTEMIR, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> T80BV_GREEN_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t80bv_green_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T80BV_GREEN, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> T80BV_CAMO_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t80bv_camo_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T80BV_CAMO, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> T80BV_PIXEL_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t80bv_pixel_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T80BV_PIXEL, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> T80BV_KANTEMIR_SPAWN_ITEM =
        VEHICLE_ITEMS.register("t80bv_kantemir_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.T80BV_KANTEMIR, new Item.Properties().stacksTo(1)));

    public static final DeferredHolder<Item, ? extends Item> ZBD04A_SAND_SPAWN_ITEM =
        VEHICLE_ITEMS.register("zbd04a_sand_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.ZBD04A_SAND, new Item.Properties().stacksTo(1)));

    /**
     * This is the last entry. Any new vehicle item must be declared as a static field in this
     * class before register runs, because entries are only collected from the static initializers.
     */
    public static final DeferredHolder<Item, ? extends Item> ZBD04A_GREEN_SPAWN_ITEM =
        VEHICLE_ITEMS.register("zbd04a_green_spawn_item",
            () -> new VehicleSpawnItem<>(ModEntities.ZBD04A_GREEN, new Item.Properties().stacksTo(1)));

    /**
     * Must be called with the mod event bus during mod construction, before the item registry
     * event fires. Otherwise the queued entries are never registered and every holder stays
     * unbound.
     */
    public static void register(IEventBus eventBus) {
        // Calling this static method first loads the class, which runs every field initializer
        // above. That queues all entries before the register is attached to the bus.
        VEHICLE_ITEMS.register(eventBus);
    }
}
