package tech.eltenix.mcsp.client.model;

import com.atsuishio.superbwarfare.client.model.entity.VehicleModel;

import tech.eltenix.mcsp.entity.Tos1aEntity;

/**
 * Shared base of the TOS-1A variant models; each variant names its own geo model and texture.
 */
public class Tos1aModel<T extends Tos1aEntity> extends VehicleModel<T> {
    /**
     * Subclasses inherit this, so every TOS-1A variant is hidden the same way.
     */
    @Override
    public boolean hideForTurretControllerWhileZooming() {
        return true;
    }
}
