/*
 * Vehicle model for UralGreenEntity that only overrides VehicleModel to return true from
 * hideForTurretControllerWhileZooming.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.UralGreenEntity;

public class UralGreenModel extends VehicleModel<UralGreenEntity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
