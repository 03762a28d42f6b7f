/*
 * Profiles VehicleEntity.baseTick on the server and thins out gun-data syncing. A HEAD injection
 * records the tick start, and redirects add the elapsed nanoseconds of calls inside baseTick to
 * static totals. A TAIL injection adds the full tick time and, at most once per 10 seconds, logs
 * per-tick averages and zeroes the totals. The totals are static, so they sum over all vehicles,
 * and each vehicle tick counts once in the average. The SynchedEntityData.set redirect also drops
 * gun-data-map writes unless the data changed or a tenth write is due.
 */
package tech.eltenix.mcsp.mixin;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.network.syncher.EntityDataAccessor;
import net.minecraft.network.syncher.SynchedEntityData;
import net.minecraft.world.entity.Entity;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.Redirect;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * Mixin for VehicleEntity to profile baseTick and log timings
 * 优化同步频率，减少网络带宽消耗
 */
@Mixin(VehicleEntity.class)
public abstract class VehicleEntityMixin extends Entity {

    @Unique
    private static final Logger MCSP_LOGGER =
        LogManager.getLogger("VehicleMixin-Perf");

    /**
     * Shadowed so that the set redirect can recognise writes of the gun data map by accessor
     * identity.
     */
    @Shadow(remap = false)
    protected static EntityDataAccessor<Map<String, GunData>> GUN_DATA_MAP;

    /**
     * Counts gun-data set calls since the last write that went through; reaching 10 forces a
     * write.
     */
    @Unique
    private int mcsp$gunDataSyncCounter = 0;

    /**
     * Holds the last gun data map that was written. It is null until the first write, so the first
     * check always reports a change.
     */
    @Unique
    private Map<String, GunData> mcsp$lastGunDataMap = null;

    /**
     * Wall-clock millis of the last log; because it starts at 0, the first server tick logs at
     * once.
     */
    @Unique
    private static long mcsp$lastProfileLog = 0L;

    @Unique
    private static int mcsp$profileTicks = 0;

    /**
     * Each total is in nanoseconds and shared by every vehicle; the TAIL handler divides it by the
     * tick count and by 1,000,000 to get milliseconds per tick.
     */
    @Unique
    private static long mcsp$totalGetGunDataMapTime = 0L;

    @Unique
    private static long mcsp$totalSuperTickTime = 0L;

    @Unique
    private static long mcsp$totalTravelTime = 0L;

    @Unique
    private static long mcsp$totalFullTickTime = 0L;

    @Unique
    private static long mcsp$totalGunDataTime = 0L;

    @Unique
    private static long mcsp$totalEntityDataSetTime = 0L;
    @Unique
    private static int mcsp$entityDataSetCalls = 0;

    @Unique
    private static long mcsp$totalPreventStackingTime = 0L;

    @Unique
    private static long mcsp$totalSupportEntitiesTime = 0L;

    @Unique
    private static long mcsp$totalCrushEntitiesTime = 0L;

    /**
     * Per-instance start time of the current baseTick in nanoseconds, set only on the server side.
     */
    @Unique
    private long mcsp$tickStartTime = 0L;

    /**
     * Needed only because the mixin class extends Entity; Mixin merges the members into
     * VehicleEntity and never runs this constructor.
     */
    public VehicleEntityMixin() {
        super(null, null);
    }

    @Inject(method = "baseTick()V", at = @At("HEAD"))
    private void mcsp$tickStart(CallbackInfo ci) {
        // Timing is server-only; isClientSide is the client-side flag.
        if (!this.level().isClientSide) {
            this.mcsp$tickStartTime = System.nanoTime();
        }
    }

    /**
     * Times the getGunDataMap call inside baseTick and returns its result unchanged; unlike the
     * HEAD and TAIL handlers, the redirects do not check the side.
     */
    @Redirect(
        method = "baseTick()V",
        at = @At(
            value = "INVOKE",
            target = "Lcom/atsuishio/superbwarfare/entity/vehicle/base/VehicleEntity;getGunDataMap()Ljava/util/Map;",
            remap = false
        )
    )
    private Map<String, GunData> mcsp$profileGetGunDataMap(VehicleEntity vehicle) {
        long start = System.nanoTime();
        Map<String, GunData> result = ((VehicleEntityAccessor) vehicle).invokeGetGunDataMap();
        mcsp$totalGetGunDataMapTime += System.nanoTime() - start;
        return result;
    }

    @Redirect(
        method = "baseTick()V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/world/entity/Entity;baseTick()V",
            remap = true
        )
    )
    private void mcsp$profileSuperBaseTick(Entity entity) {
        long start = System.nanoTime();
        // Calls the superclass baseTick on this vehicle instead of on the passed entity, which is
        // the same object for the redirected super call.
        super.baseTick();
        mcsp$totalSuperTickTime += System.nanoTime() - start;
    }

    @Redirect(
        method = "baseTick()V",
        at = @At(
            value = "INVOKE",
            target = "Lcom/atsuishio/superbwarfare/entity/vehicle/base/VehicleEntity;travel()V",
            remap = false
        )
    )
    private void mcsp$profileTravel(VehicleEntity vehicle) {
        // The same wrap-and-time pattern repeats for travel, preventStacking, supportEntities and
        // crushEntities, each going through VehicleEntityAccessor to reach the original method.
        long start = System.nanoTime();
        ((VehicleEntityAccessor) vehicle).invokeTravel();
        mcsp$totalTravelTime += System.nanoTime() - start;
    }

    @Redirect(
        method = "baseTick()V",
        at = @At(
            value = "INVOKE",
            target = "Lcom/atsuishio/superbwarfare/entity/vehicle/base/VehicleEntity;preventStacking()V",
            remap = false
        )
    )
    private void mcsp$profilePreventStacking(VehicleEntity vehicle) {
        long start = System.nanoTime();
        ((VehicleEntityAccessor) vehicle).invokePreventStacking();
        mcsp$totalPreventStackingTime += System.nanoTime() - start;
    }

    @Redirect(
        method = "baseTick()V",
        at = @At(
            value = "INVOKE",
            target = "Lcom/atsuishio/superbwarfare/entity/vehicle/base/VehicleEntity;supportEntities()V",
            remap = false
        )
    )
    private void mcsp$profileSupportEntities(VehicleEntity vehicle) {
        long start = System.nanoTime();
        ((VehicleEntityAccessor) vehicle).invokeSupportEntities();
        mcsp$totalSupportEntitiesTime += System.nanoTime() - start;
    }

    @Redirect(
        method = "baseTick()V",
        at = @At(
            value = "INVOKE",
            target = "Lcom/atsuishio/superbwarfare/entity/vehicle/base/VehicleEntity;crushEntities()V",
            remap = false
        )
    )
    private void mcsp$profileCrushEntities(VehicleEntity vehicle) {
        long start = System.nanoTime();
        ((VehicleEntityAccessor) vehicle).invokeCrushEntities();
        mcsp$totalCrushEntitiesTime += System.nanoTime() - start;
    }

    @Inject(method = "baseTick()V", at = @At("TAIL"))
    private void mcsp$logProfile(CallbackInfo ci) {
        // Client ticks neither start a timer nor add to the counts.
        if (this.level().isClientSide) return;

        mcsp$totalFullTickTime += System.nanoTime() - mcsp$tickStartTime;
        mcsp$profileTicks++;
        long now = System.currentTimeMillis();

        // More than 10,000 ms must pass since the last log; the inner check keeps the divisions
        // from running with a zero tick count.
        if (now - mcsp$lastProfileLog > 10000) {
            if (mcsp$profileTicks > 0) {
                double avgFull = (double) mcsp$totalFullTickTime / mcsp$profileTicks / 1_000_000;
                double avgSuper = (double) mcsp$totalSuperTickTime / mcsp$profileTicks / 1_000_000;
                double avgTravel = (double) mcsp$totalTravelTime / mcsp$profileTicks / 1_000_000;
                double avgGetGunDataMap = (double) mcsp$totalGetGunDataMapTime / mcsp$profileTicks / 1_000_000;
                double avgEntityDataSet = (double) mcsp$totalEntityDataSetTime / mcsp$profileTicks / 1_000_000;
                double avgPrevent = (double) mcsp$totalPreventStackingTime / mcsp$profileTicks / 1_000_000;
                double avgSupport = (double) mcsp$totalSupportEntitiesTime / mcsp$profileTicks / 1_000_000;
                double avgCrush = (double) mcsp$totalCrushEntitiesTime / mcsp$profileTicks / 1_000_000;
                // Other is whatever remains of the full tick after every timed part. That includes
                // the gun-data-map and entity-data-set times, which are subtracted here but not
                // printed on their own. Example: FULL 2.00, Super 0.50, Travel 0.80 and 0.20 for
                // the rest gives Other 0.50.
                double other = avgFull - avgSuper - avgTravel - avgGetGunDataMap - avgEntityDataSet - avgPrevent - avgSupport - avgCrush;

                MCSP_LOGGER.info("[VehicleProfile] FULL:{}ms Super:{}ms Travel:{}ms Prevent:{}ms Support:{}ms Crush:{}ms Other:{}ms",
                    String.format("%.2f", avgFull),
                    String.format("%.2f", avgSuper),
                    String.format("%.2f", avgTravel),
                    String.format("%.2f", avgPrevent),
                    String.format("%.2f", avgSupport),
                    String.format("%.2f", avgCrush),
                    String.format("%.2f", other));
            }
            // The reset runs whether or not anything was logged, so each report covers only the
            // latest window.
            mcsp$lastProfileLog = now;
            mcsp$profileTicks = 0;
            mcsp$totalFullTickTime = 0;
            mcsp$totalSuperTickTime = 0;
            mcsp$totalTravelTime = 0;
            mcsp$totalGetGunDataMapTime = 0;
            mcsp$totalEntityDataSetTime = 0;
            mcsp$entityDataSetCalls = 0;
            mcsp$totalPreventStackingTime = 0;
            mcsp$totalSupportEntitiesTime = 0;
            mcsp$totalCrushEntitiesTime = 0;
        }
    }

    @Redirect(
        method = "baseTick()V",
        at = @At(
            value = "INVOKE",
            target = "Lnet/minecraft/network/syncher/SynchedEntityData;set(Lnet/minecraft/network/syncher/EntityDataAccessor;Ljava/lang/Object;Z)V",
            remap = true
        )
    )
    private <T> void mcsp$profileAndThrottleEntityDataSet(SynchedEntityData entityData, EntityDataAccessor<T> accessor, T value, boolean force) {
        // Counts every entity data write made in baseTick, not only gun-data writes.
        mcsp$entityDataSetCalls++;
        long start = System.nanoTime();
        if (accessor == GUN_DATA_MAP) {
            mcsp$gunDataSyncCounter++;
            Map<String, GunData> newMap = (Map<String, GunData>) value;
            // With unchanged data, calls 1 to 9 after a write are dropped, and the 10th is written
            // and resets the counter; a detected change is written at once.
            boolean shouldSync = mcsp$gunDataSyncCounter >= 10 || mcsp$hasGunDataChanged(newMap);
            if (shouldSync) {
                entityData.set(accessor, value, force);
                mcsp$gunDataSyncCounter = 0;
                mcsp$lastGunDataMap = new HashMap<>(newMap);
            }
        } else {
            // Every other synced value is written straight through.
            entityData.set(accessor, value, force);
        }
        mcsp$totalEntityDataSetTime += System.nanoTime() - start;
    }

    @Unique
    private boolean mcsp$hasGunDataChanged(Map<String, GunData> newMap) {
        // Compares the new map with the last written one. A missing snapshot, a different size or
        // a key absent from the snapshot counts as a change. So does any difference in ammo, heat,
        // reload stage, reload time or reload state; other GunData fields are not compared.
        if (mcsp$lastGunDataMap == null) return true;
        if (newMap.size() != mcsp$lastGunDataMap.size()) return true;
        for (var entry : newMap.entrySet()) {
            var oldData = mcsp$lastGunDataMap.get(entry.getKey());
            if (oldData == null) return true;
            var newData = entry.getValue();
            if (oldData.ammo.get() != newData.ammo.get()) return true;
            if (oldData.heat.get() != newData.heat.get()) return true;
            if (oldData.reload.stage.get() != newData.reload.stage.get()) return true;
            if (oldData.reload.time() != newData.reload.time()) return true;
            if (oldData.reload.state() != newData.reload.state()) return true;
        }
        return false;
    }
}
