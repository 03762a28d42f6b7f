/*
 * Vehicle model for UralTricolorEntity that only overrides VehicleModel to return true from
 * hideForTurretControllerWhileZooming.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.UralTricolorEntity;

public class UralTricolorModel extends VehicleModel<UralTricolorEntity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
