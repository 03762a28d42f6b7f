/*
 * Declares M3A3BuskIIISandEntity as a plain GeoVehicleEntity; everything is inherited, and the
 * constructor only passes type and level along.
 */
package tech.eltenix.mcsp.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.GeoVehicleEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class M3A3BuskIIISandEntity extends GeoVehicleEntity {

    public M3A3BuskIIISandEntity(EntityType<M3A3BuskIIISandEntity> type, Level world) {
        super(type, world);
    }
}
