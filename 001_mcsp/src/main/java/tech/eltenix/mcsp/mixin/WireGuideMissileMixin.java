package tech.eltenix.mcsp.mixin;

import com.atsuishio.superbwarfare.entity.projectile.MissileProjectile;
import com.atsuishio.superbwarfare.entity.projectile.WireGuideMissileEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.projectile.ThrowableItemProjectile;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.Shadow;
import org.spongepowered.asm.mixin.Unique;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

import tech.eltenix.mcsp.data.OESData;
import tech.eltenix.mcsp.network.APSWarningPacket;
import tech.eltenix.mcsp.network.MCSPNetwork;

/**
 * Hooks the wire-guided missile's tick so that a vehicle with OES enabled can knock the missile
 * off its guidance once.
 */
@Mixin(WireGuideMissileEntity.class)
public abstract class WireGuideMissileMixin extends MissileProjectile {

    @Shadow(remap = false)
    public UUID launcherVehicle;

    @Unique
    private boolean mcsp$deflected = false;

    public WireGuideMissileMixin(EntityType<? extends ThrowableItemProjectile> pEntityType, Level pLevel) {
        super((EntityType) pEntityType, pLevel);
    }

    /**
     * Runs at the start of tick, so the guidance flags set on deflection are in place before that
     * tick's steering logic runs.
     */
    @Inject(method = "tick", at = @At("HEAD"), remap = true)
    private void mcsp$checkOES(CallbackInfo ci) {
        // Work is skipped on the client, after a deflection and during the first 10 ticks of
        // flight, so a fresh launch can't be deflected right at the muzzle.
        if (m_9236_().m_5776_() || mcsp$deflected || this.f_19797_ < 10) return;

        // The 80-block box is only a coarse prefilter; the range and minDistance from each
        // vehicle's own OESData decide whether it counts.
        List<VehicleEntity> nearbyVehicles = m_9236_().m_45976_(
                VehicleEntity.class,
                new AABB(m_20182_(), m_20182_()).m_82400_(80)
        );

        VehicleEntity targetVehicle = null;
        // Only vehicles lying almost straight ahead of the missile's flight path qualify
        double bestApproachDot = 0.9;
        // Normalised so the dot product below is the cosine of the angle between heading and
        // vehicle, which lies between -1 and 1.
        Vec3 missileDir = this.m_20184_().m_82541_();

        for (VehicleEntity vehicle : nearbyVehicles) {
            OESData oes = OESData.get(vehicle);
            if (!oes.enabled) continue;

            double distance = m_20270_(vehicle);
            if (distance > oes.range || distance < oes.minDistance) continue;

            Vec3 toVehicle = vehicle.m_20182_().m_82546_(this.m_20182_()).m_82541_();
            double approachDot = missileDir.m_82526_(toVehicle);
            // The vehicle nearest to dead ahead wins, and the 0.9 threshold is about 26 degrees
            // off the heading.
            if (approachDot > bestApproachDot) {
                bestApproachDot = approachDot;
                targetVehicle = vehicle;
            }
        }

        if (targetVehicle == null) return;

        // OESData is fetched again for the winning vehicle because the loop keeps only the entity
        // and not its data.
        OESData oes = OESData.get(targetVehicle);
        Entity owner = this.m_19749_();
        // With no owner there is no launch position to check against, so the missile keeps flying.
        if (owner == null) return;

        if (oes.canDeflect(targetVehicle, owner.m_20182_())) {
            mcsp$deflectMissile(targetVehicle);
        }
    }

    @Unique
    private void mcsp$deflectMissile(VehicleEntity vehicle) {
        // Setting this first makes later ticks return early, so one missile is deflected at most
        // once.
        mcsp$deflected = true;
        this.distracted = true;
        this.lost = true;
        // Clearing the launcher and setting the lost flags cuts the wire guidance, so the missile
        // cannot be steered back on course.
        this.launcherVehicle = null;

        // Yaw changes by up to plus or minus 15 degrees and pitch by 0 to 10 degrees, turning the
        // nose away from the target.
        float yawOffset = (this.f_19796_.m_188501_() - 0.5F) * 30F;
        float pitchOffset = this.f_19796_.m_188501_() * 10F;

        this.m_146922_(this.m_146908_() + yawOffset);
        this.m_146926_(this.m_146909_() + pitchOffset);

        Vec3 lookAngle = this.m_20154_();
        double speed = this.m_20184_().m_82553_();

        Vec3 deflection = new Vec3(
                (this.f_19796_.m_188500_() - 0.5) * 0.8,
                -0.1 - this.f_19796_.m_188500_() * 0.15,
                (this.f_19796_.m_188500_() - 0.5) * 0.8
        );
        // New velocity is 70% of the old speed along the new facing, plus up to plus or minus 0.4
        // sideways and a downward pull of 0.1 to 0.25. For example, speed 2 gives 1.4 along the
        // facing.
        this.m_20256_(lookAngle.m_82490_(speed * 0.7).m_82549_(deflection));

        Entity owner = this.m_19749_();
        // Only a player owner gets the warning, since packets go to players only.
        if ((Object) owner instanceof ServerPlayer player) {
            MCSPNetwork.sendToPlayer(player, new APSWarningPacket(
                    Component.m_237115_("message.mcsp.oes_deflected"), 60));
        }
    }
}
