/*
 * Rate-limits VehicleData.update by wall-clock time, separately for each VehicleData instance. A
 * call that comes less than 50 ms after the last call that ran is cancelled before its body
 * executes.
 */
package tech.eltenix.mcsp.mixin;

import com.atsuishio.superbwarfare.data.vehicle.DefaultVehicleData;
import com.atsuishio.superbwarfare.data.vehicle.VehicleData;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * 减少载具数据更新频率
 * 通过节流update()方法来减少性能开销
 */
@Mixin(value = VehicleData.class, remap = false)
public class VehicleDataMixin {

    @Shadow
    private DefaultVehicleData cache;

    @Unique
    private long mcsp$lastUpdateTime = 0;

    @Unique
    private static final long MCSP_UPDATE_COOLDOWN_MS = 50; // 每50ms最多更新一次

    /**
     * 节流update()方法，减少更新频率
     *
     * @param ci 回调信息，用于取消方法
     */
    @Inject(method = "update", at = @At("HEAD"), cancellable = true)
    private void mcsp$throttleUpdate(CallbackInfo ci) {
        long now = System.currentTimeMillis();

        // 如果距离上次更新不足50ms，跳过本次更新
        if (now - mcsp$lastUpdateTime < MCSP_UPDATE_COOLDOWN_MS) {
            ci.cancel();
            return;
        }

        mcsp$lastUpdateTime = now;
    }
}
