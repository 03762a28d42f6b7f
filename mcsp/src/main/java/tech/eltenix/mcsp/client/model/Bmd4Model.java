/*
 * Uses the library's vehicle model for Bmd4Entity, with hideForTurretControllerWhileZooming
 * overridden to return true.
 */
package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.Bmd4Entity;

public class Bmd4Model extends VehicleModel<Bmd4Entity> {
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
