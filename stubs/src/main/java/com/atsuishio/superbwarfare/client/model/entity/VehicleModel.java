// Stand-in for the vehicle mod's VehicleModel: a GeckoLib model whose files follow the entity type id
// (geo/<id>.geo.json, textures/entity/<id>.png, animations/<id>.animation.json).
package com.atsuishio.superbwarfare.client.model.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EntityType;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.model.GeoModel;

public class VehicleModel<T extends VehicleEntity & GeoEntity> extends GeoModel<T> {
    private ResourceLocation file(T vehicle, String directory, String suffix) {
        ResourceLocation id = EntityType.getKey(vehicle.getType());
        return id.withPath(directory + "/" + id.getPath() + suffix);
    }

    @Override
    public ResourceLocation getModelResource(T vehicle) {
        return file(vehicle, "geo", ".geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(T vehicle) {
        return file(vehicle, "textures/entity", ".png");
    }

    @Override
    public ResourceLocation getAnimationResource(T vehicle) {
        return file(vehicle, "animations", ".animation.json");
    }

    /** Whether the model is hidden from the turret controller while zooming. */
    public boolean hideForTurretControllerWhileZooming() {
        return false;
    }
}
