// Stand-in for the vehicle mod's ContainerBlockItem: a crate item holding a packed-up entity's type and save data.
package com.atsuishio.superbwarfare.item.container;

import com.atsuishio.superbwarfare.init.ModItems;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class ContainerBlockItem extends Item {
    public ContainerBlockItem() {
        super(new Item.Properties().stacksTo(1));
    }

    public static ItemStack createInstance(Entity entity) {
        ItemStack stack = new ItemStack(ModItems.CONTAINER.get());
        CompoundTag tag = new CompoundTag();
        tag.putString("EntityType", EntityType.getKey(entity.getType()).toString());
        tag.put("Entity", entity.saveWithoutId(new CompoundTag()));
        stack.setCustomData(tag);
        return stack;
    }
}
