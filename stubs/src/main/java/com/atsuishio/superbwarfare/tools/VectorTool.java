// Stand-in for the vehicle mod's VectorTool: the barrel's combined rotation.
package com.atsuishio.superbwarfare.tools;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import org.joml.Quaterniond;

public final class VectorTool {
    private VectorTool() {
    }

    /** Vehicle yaw, turret yaw and barrel pitch as one rotation: the rotation part of the barrel transform. */
    public static Quaterniond combineRotationsBarrel(float partialTicks, VehicleEntity vehicle) {
        return vehicle.getBarrelTransform(partialTicks).getNormalizedRotation(new Quaterniond());
    }
}
