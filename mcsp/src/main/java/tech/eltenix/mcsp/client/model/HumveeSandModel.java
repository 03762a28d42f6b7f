/*
 * Vehicle model for HumveeSandEntity that only overrides VehicleModel to return true from
 * hideForTurretControllerWhileZooming.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.HumveeSandEntity;

public class HumveeSandModel extends VehicleModel<HumveeSandEntity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
