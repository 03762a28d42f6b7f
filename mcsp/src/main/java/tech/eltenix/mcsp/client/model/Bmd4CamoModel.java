/*
 * Uses the library's vehicle model for Bmd4CamoEntity, changing only
 * hideForTurretControllerWhileZooming to return true.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.Bmd4CamoEntity;

public class Bmd4CamoModel extends VehicleModel<Bmd4CamoEntity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
