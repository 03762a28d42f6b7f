// Stand-in for the vehicle mod's items: the ones the mod and its vehicles use.
package com.atsuishio.superbwarfare.init;

import com.atsuishio.superbwarfare.item.container.ContainerBlockItem;

import net.minecraft.world.item.Item;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModItems {
    public static final DeferredRegister<Item> ITEMS = DeferredRegister.createItems("superbwarfare");

    public static final DeferredHolder<Item, Item> FIRING_PARAMETERS = ITEMS.register("firing_parameters", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> CREATIVE_AMMO_BOX = ITEMS.register("creative_ammo_box", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> CROWBAR = ITEMS.register("crowbar", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, Item> BATTERY = ITEMS.register("battery", () -> new Item(new Item.Properties().stacksTo(1)));
    public static final DeferredHolder<Item, ContainerBlockItem> CONTAINER = ITEMS.register("container", ContainerBlockItem::new);

    private ModItems() {
    }
}
