// Stand-in for NeoForge's IClientItemExtensions: per-item client hooks, here the armour model.
package net.neoforged.neoforge.client.extensions.common;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public interface IClientItemExtensions {
    IClientItemExtensions DEFAULT = new IClientItemExtensions() {
    };

    default HumanoidModel<?> getHumanoidArmorModel(LivingEntity livingEntity, ItemStack itemStack, EquipmentSlot equipmentSlot, HumanoidModel<?> original) {
        return original;
    }

    static IClientItemExtensions of(ItemStack stack) {
        return Registered.BY_ITEM.getOrDefault(stack.getItem(), DEFAULT);
    }

    /** Called by the host while it gathers each item's client extensions. */
    static void register(Item item, IClientItemExtensions extensions) {
        Registered.BY_ITEM.put(item, extensions);
    }

    final class Registered {
        private static final Map<Item, IClientItemExtensions> BY_ITEM = new HashMap<>();

        private Registered() {
        }
    }
}
