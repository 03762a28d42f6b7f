/*
 * Uses the library's vehicle model for SprutCamoEntity, changing only
 * hideForTurretControllerWhileZooming to return true.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.SprutCamoEntity;

public class SprutCamoModel extends VehicleModel<SprutCamoEntity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
