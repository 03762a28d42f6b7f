/*
 * Exposes five VehicleEntity methods as interface methods: travel, getGunDataMap, preventStacking,
 * supportEntities and crushEntities. The profiling redirects use them to invoke the original code
 * they wrap. Names are used as written, without remapping.
 */
package tech.eltenix.mcsp.mixin;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import java.util.Map;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.gen.Invoker;

/**
 * Invokers for VehicleEntity's internal tick methods
 */
@Mixin(value = VehicleEntity.class, remap = false)
public interface VehicleEntityAccessor {

    @Invoker("travel")
    void invokeTravel();

    @Invoker("getGunDataMap")
    Map<String, GunData> invokeGetGunDataMap();

    @Invoker("preventStacking")
    void invokePreventStacking();

    @Invoker("supportEntities")
    void invokeSupportEntities();

    @Invoker("crushEntities")
    void invokeCrushEntities();
}
