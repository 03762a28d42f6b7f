/*
 * Vehicle model for Typhoon30Entity that only overrides VehicleModel to return true from
 * hideForTurretControllerWhileZooming.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.Typhoon30Entity;

public class Typhoon30Model extends VehicleModel<Typhoon30Entity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
