/*
 * Vehicle model for TyphoonTricolor30Entity that only overrides VehicleModel to return true from
 * hideForTurretControllerWhileZooming.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.TyphoonTricolor30Entity;

public class TyphoonTricolor30Model extends VehicleModel<TyphoonTricolor30Entity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
