/*
 * Uses the library's vehicle model for SprutEntity, with hideForTurretControllerWhileZooming
 * overridden to return true.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.SprutEntity;

public class SprutModel extends VehicleModel<SprutEntity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
