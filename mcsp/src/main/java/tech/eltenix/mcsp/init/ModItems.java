/*
 * Declares the mod's armor, ammunition and rocket items and queues them for registration under the
 * "mcsp" namespace. Each field holds a DeferredHolder whose supplier creates the item only when
 * the registry event runs, so nothing is built when the class loads. Calling register with the mod
 * event bus turns the queued entries into real items; until then a holder's get() fails.
 */
package tech.eltenix.mcsp.init;

import net.minecraft.world.item.Item;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

import tech.eltenix.mcsp.item.AmmoItem;
import tech.eltenix.mcsp.item.MlrsRocketItem;
import tech.eltenix.mcsp.item.armor.AirFrameHelmetItem;
import tech.eltenix.mcsp.item.armor.HelmetTorHelmetItem;
import tech.eltenix.mcsp.item.armor.OpsCore2HelmetItem;
import tech.eltenix.mcsp.item.armor.OpsCoreHelmetItem;
import tech.eltenix.mcsp.item.armor.VestAVSItem;
import tech.eltenix.mcsp.item.armor.VestCPC2Item;
import tech.eltenix.mcsp.item.armor.VestCPCItem;

public class ModItems {
    /**
     * Item ids below become "mcsp:" plus the given name, for example "mcsp:vest_cpc";
     * DeferredRegister rejects registering the same name twice.
     */
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.createItems("mcsp");

    // Armor items
    public static final DeferredHolder<Item, ? extends Item> AIRFRAME_HELMET = ITEMS.register("airframe_helmet", () -> new AirFrameHelmetItem(new Item.Properties()));
    public static final DeferredHolder<Item, ? extends Item> VEST_CPC = ITEMS.register("vest_cpc", () -> new VestCPCItem(new Item.Properties()));
    public static final DeferredHolder<Item, ? extends Item> OPSCORE2_HELMET = ITEMS.register("opscore2_helmet", () -> new OpsCore2HelmetItem(new Item.Properties()));
    public static final DeferredHolder<Item, ? extends Item> OPSCORE_HELMET = ITEMS.register("opscore_helmet", () -> new OpsCoreHelmetItem(new Item.Properties()));
    public static final DeferredHolder<Item, ? extends Item> VEST_AVS = ITEMS.register("vest_avs", () -> new VestAVSItem(new Item.Properties()));
    /**
     * Field name and id differ here: lookups by id must use "helmettor_helmet", not "helmet_tor".
     */
    public static final DeferredHolder<Item, ? extends Item> HELMET_TOR = ITEMS.register("helmettor_helmet", () -> new HelmetTorHelmetItem(new Item.Properties()));
    public static final DeferredHolder<Item, ? extends Item> VEST_CPC2 = ITEMS.register("vest_cpc2", () -> new VestCPC2Item(new Item.Properties()));

    // Ammo items using AmmoItem class
    public static final DeferredHolder<Item, ? extends Item> AMMO_25MM_AP = ITEMS.register("25mm_ap", () -> new AmmoItem(new Item.Properties().stacksTo(16)));
    /**
     * stacksTo caps how many fit in one slot: these shells stack to 16, bullet762 to 64 and tow_2
     * to 8. All share the AmmoItem class and differ only by id and stack size. mlrs_shells below
     * is given no Item.Properties here, so its stack size comes from MlrsRocketItem itself.
     */
    public static final DeferredHolder<Item, ? extends Item> AMMO_30MM_AP = ITEMS.register("30mm_ap", () -> new AmmoItem(new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, ? extends Item> AMMO_40MM_EXPLOSIVE = ITEMS.register("40mm_explosive", () -> new AmmoItem(new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, ? extends Item> AMMO_40MM_SMOKE = ITEMS.register("40mm_smoke", () -> new AmmoItem(new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, ? extends Item> AMMO_120MM_BULLETMORTAR = ITEMS.register("120mm_bulletmortar", () -> new AmmoItem(new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, ? extends Item> AMMO_125MM_AP = ITEMS.register("125mm_ap", () -> new AmmoItem(new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, ? extends Item> AMMO_125MM_HE = ITEMS.register("125mm_he", () -> new AmmoItem(new Item.Properties().stacksTo(16)));
    public static final DeferredHolder<Item, ? extends Item> BULLET_762 = ITEMS.register("bullet762", () -> new AmmoItem(new Item.Properties().stacksTo(64)));
    public static final DeferredHolder<Item, ? extends Item> TOW_2 = ITEMS.register("tow_2", () -> new AmmoItem(new Item.Properties().stacksTo(8)));

    // MLRS rocket item
    public static final DeferredHolder<Item, ? extends Item> MLRS_SHELLS = ITEMS.register("mlrs_shells", MlrsRocketItem::new);

    /**
     * Must be called during mod construction with the mod event bus so the registry events reach
     * ITEMS; DeferredRegister refuses to be attached to a second bus.
     */
    public static void register(IEventBus eventBus) {
        ITEMS.register(eventBus);
    }
}
