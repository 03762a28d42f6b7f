/*
 * Entity class registered as zbd04a_green in ModEntities; it adds no behaviour and only hands its
 * type and level to GeoVehicleEntity.
 */
package tech.eltenix.mcsp.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.GeoVehicleEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zbd04aGreenEntity extends GeoVehicleEntity {
    public Zbd04aGreenEntity(EntityType<Zbd04aGreenEntity> type, Level world) {
        super(type, world);
    }

}
