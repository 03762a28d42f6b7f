/*
 * A GeoVehicleEntity subclass with no behaviour of its own; its constructor only forwards the
 * entity type and level.
 */
package tech.eltenix.mcsp.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.GeoVehicleEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class T80uCamoEntity extends GeoVehicleEntity {

    public T80uCamoEntity(EntityType<T80uCamoEntity> type, Level world) {
        super(type, world);
    }
}
