// Stand-in for the vehicle mod's ArtilleryEntity: a vehicle with per-barrel animation data that is aimed at a
// target read from firing parameters.
package com.atsuishio.superbwarfare.entity.vehicle.base;

import com.atsuishio.superbwarfare.init.ModSerializers;

import java.util.List;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ArtilleryEntity extends GeoVehicleEntity {
    public static final EntityDataAccessor<List<Integer>> BARREL_ANIM =
            SynchedEntityData.defineId(ArtilleryEntity.class, ModSerializers.INT_LIST_SERIALIZER.get());

    private Vec3 target;

    public ArtilleryEntity(EntityType<?> type, Level level) {
        super(type, level);
    }

    @Override
    protected void defineSynchedData(SynchedEntityData.Builder builder) {
        super.defineSynchedData(builder);
        builder.define(BARREL_ANIM, List.of());
    }

    /** Reads the target the firing parameters hold (custom data X, Y, Z) and turns the turret toward it. */
    public void setTarget(ItemStack firingParameters, Entity setter, String weaponName) {
        CompoundTag tag = firingParameters.getCustomData();
        if (tag == null || !tag.contains("X")) return;
        this.target = new Vec3(tag.getDouble("X"), tag.getDouble("Y"), tag.getDouble("Z"));
        Vec3 to = target.subtract(position());
        setTurretYRot((float) -Math.toDegrees(Math.atan2(to.x, to.z)) - getYRot());
    }

    public Vec3 getTarget() {
        return target;
    }
}
