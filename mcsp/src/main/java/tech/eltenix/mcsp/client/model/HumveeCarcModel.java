/*
 * Vehicle model for HumveeCarcEntity that only overrides VehicleModel to return true from
 * hideForTurretControllerWhileZooming.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.HumveeCarcEntity;

public class HumveeCarcModel extends VehicleModel<HumveeCarcEntity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
