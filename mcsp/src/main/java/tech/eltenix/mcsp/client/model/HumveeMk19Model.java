/*
 * Vehicle model for HumveeMk19Entity that only overrides VehicleModel to return true from
 * hideForTurretControllerWhileZooming.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.HumveeMk19Entity;

public class HumveeMk19Model extends VehicleModel<HumveeMk19Entity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
