/*
 * Declares M1A2SepEntity as a GeoVehicleEntity with inherited behaviour only; the constructor
 * forwards type and level unchanged.
 */
package tech.eltenix.mcsp.entity;

import com.atsuishio.superbwarfare.entity.vehicle.base.GeoVehicleEntity;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class M1A2SepEntity extends GeoVehicleEntity {

    public M1A2SepEntity(EntityType<M1A2SepEntity> type, Level world) {
        super(type, world);
    }
}
