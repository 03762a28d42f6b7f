/*
 * Uses the library's vehicle model for M3A3BuskIIEntity, changing only
 * hideForTurretControllerWhileZooming to return true.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.M3A3BuskIIEntity;

public class M3A3BuskIIModel extends VehicleModel<M3A3BuskIIEntity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
