// Stand-in for the vehicle mod itself: registers the parts of it this mod uses, and gives its battery item the
// energy capability.
package com.atsuishio.superbwarfare;

import com.atsuishio.superbwarfare.init.ModEntities;
import com.atsuishio.superbwarfare.init.ModItems;
import com.atsuishio.superbwarfare.init.ModSerializers;
import com.atsuishio.superbwarfare.init.ModSounds;

import net.minecraft.nbt.CompoundTag;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.neoforge.capabilities.Capabilities;
import net.neoforged.neoforge.capabilities.RegisterCapabilitiesEvent;
import net.neoforged.neoforge.energy.IEnergyStorage;

@Mod("superbwarfare")
public class VehicleModStandIn {
    public VehicleModStandIn(IEventBus bus) {
        ModSerializers.REGISTRY.register(bus);
        ModSounds.REGISTRY.register(bus);
        ModItems.ITEMS.register(bus);
        ModEntities.REGISTRY.register(bus);
        bus.addListener(RegisterCapabilitiesEvent.class, event -> event.registerItem(Capabilities.EnergyStorage.ITEM, (stack, context) -> new IEnergyStorage() {
            @Override
            public int getEnergyStored() {
                CompoundTag tag = stack.getCustomData();
                return tag == null ? 0 : tag.getInt("Energy");
            }

            @Override
            public int getMaxEnergyStored() {
                return 100000;
            }
        }, ModItems.BATTERY.get()));
    }
}
