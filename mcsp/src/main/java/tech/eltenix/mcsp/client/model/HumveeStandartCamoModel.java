/*
 * Vehicle model for HumveeStandartCamoEntity that only overrides VehicleModel to return true from
 * hideForTurretControllerWhileZooming.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.HumveeStandartCamoEntity;

public class HumveeStandartCamoModel extends VehicleModel<HumveeStandartCamoEntity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
