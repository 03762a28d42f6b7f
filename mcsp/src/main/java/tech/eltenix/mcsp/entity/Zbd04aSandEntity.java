/*
 * Entity class registered as zbd04a_sand in ModEntities; it adds nothing of its own and only
 * forwards its type and level to GeoVehicleEntity.
 */
package tech.eltenix.mcsp.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.GeoVehicleEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class Zbd04aSandEntity extends GeoVehicleEntity {
    public Zbd04aSandEntity(EntityType<Zbd04aSandEntity> type, Level world) {
        super(type, world);
    }
}
