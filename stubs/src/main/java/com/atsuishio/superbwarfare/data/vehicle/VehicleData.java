// Stand-in for the vehicle mod's VehicleData: a vehicle's data, recomputed from its data file by update().
package com.atsuishio.superbwarfare.data.vehicle;

import net.minecraft.resources.ResourceLocation;

public class VehicleData {
    private final ResourceLocation id;
    private DefaultVehicleData cache;

    public VehicleData(ResourceLocation id) {
        this.id = id;
    }

    public void update() {
        this.cache = DefaultVehicleData.read(id);
    }

    public DefaultVehicleData compute() {
        if (cache == null) {
            update();
        }
        return cache;
    }
}
