// Stand-in for the vehicle mod's VehicleRenderer: a GeckoLib renderer for vehicles.
package com.atsuishio.superbwarfare.client.renderer.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.animatable.GeoEntity;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class VehicleRenderer<T extends VehicleEntity & GeoEntity> extends GeoEntityRenderer<T> {
    public VehicleRenderer(EntityRendererProvider.Context context, GeoModel<T> model) {
        super(context, model);
    }
}
