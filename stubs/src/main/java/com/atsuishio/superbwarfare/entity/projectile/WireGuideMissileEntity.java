// Stand-in for the vehicle mod's WireGuideMissileEntity: a missile steered along its launcher vehicle's barrel
// while the wire holds (launcher set, guidance not lost).
package com.atsuishio.superbwarfare.entity.projectile;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import java.util.UUID;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public class WireGuideMissileEntity extends MissileProjectile {
    public UUID launcherVehicle;

    public WireGuideMissileEntity(EntityType<? extends WireGuideMissileEntity> type, Level level) {
        super(type, level);
    }

    @Override
    public void tick() {
        if (launcherVehicle != null && !lost && !distracted) {
            AABB around = new AABB(position(), position()).inflate(256);
            for (VehicleEntity vehicle : level().getEntitiesOfClass(VehicleEntity.class, around)) {
                if (vehicle.getUUID().equals(launcherVehicle)) {
                    Vec3 aim = vehicle.getBarrelVector(1.0F);
                    setDeltaMovement(aim.scale(getDeltaMovement().length()));
                }
            }
        }
        super.tick();
    }
}
