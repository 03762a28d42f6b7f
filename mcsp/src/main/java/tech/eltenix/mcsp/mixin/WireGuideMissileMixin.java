/*
 * Runs at the start of each server-side tick of a wire-guided missile and, once the missile is at
 * least 10 ticks old, looks for a vehicle with enabled OES data that lies inside that vehicle's
 * distance band and almost straight along the missile's velocity. When that vehicle's OES data
 * allows a deflection from the owner's position, the missile loses guidance, is turned and slowed
 * by random amounts, and a player owner receives a warning packet. The deflected flag stops any
 * later check on that missile.
 */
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

@Mixin(WireGuideMissileEntity.class)
public abstract class WireGuideMissileMixin extends MissileProjectile {

    /**
     * Cleared when the missile is deflected.
     */
    @Shadow(remap = false)
    public UUID launcherVehicle;

    /**
     * Set once on deflection and never reset, so each missile is deflected at most once.
     */
    @Unique
    private boolean mcsp$deflected = false;

    public WireGuideMissileMixin(EntityType<? extends ThrowableItemProjectile> pEntityType, Level pLevel) {
        super((EntityType) pEntityType, pLevel);
    }

    @Inject(method = "tick", at = @At("HEAD"), remap = true)
    private void mcsp$checkOES(CallbackInfo ci) {
        // Skips the client, missiles already deflected, and the missile's first 10 ticks.
        if (level().isClientSide() || mcsp$deflected || this.tickCount < 10) return;

        // A zero-size box at the missile grown by 80 in every direction, so a vehicle outside this
        // cube is never considered, whatever its OES range.
        List<VehicleEntity> nearbyVehicles = level().getEntitiesOfClass(
                VehicleEntity.class,
                new AABB(position(), position()).inflate(80)
        );

        VehicleEntity targetVehicle = null;
        // Only vehicles lying almost straight ahead of the missile's flight path qualify
        double bestApproachDot = 0.9;
        // A missile with no velocity normalizes to the zero vector, so every dot product is 0 and
        // no vehicle passes the 0.9 threshold.
        Vec3 missileDir = this.getDeltaMovement().normalize();

        for (VehicleEntity vehicle : nearbyVehicles) {
            OESData oes = OESData.get(vehicle);
            if (!oes.enabled) continue;

            double distance = distanceTo(vehicle);
            // The distance must lie within minDistance and range, both inclusive.
            if (distance > oes.range || distance < oes.minDistance) continue;

            Vec3 toVehicle = vehicle.position().subtract(this.position()).normalize();
            // The cosine of the angle between flight direction and vehicle; 0.9 is about 26
            // degrees, and the highest value wins rather than the nearest vehicle, so a far
            // vehicle at 0.95 beats a near one at 0.92.
            double approachDot = missileDir.dot(toVehicle);
            if (approachDot > bestApproachDot) {
                bestApproachDot = approachDot;
                targetVehicle = vehicle;
            }
        }

        if (targetVehicle == null) return;

        OESData oes = OESData.get(targetVehicle);
        Entity owner = this.getOwner();
        // A missile without an owner is never deflected, since canDeflect needs the owner's
        // position.
        if (owner == null) return;

        if (oes.canDeflect(targetVehicle, owner.position())) {
            mcsp$deflectMissile(targetVehicle);
        }
    }

    @Unique
    private void mcsp$deflectMissile(VehicleEntity vehicle) {
        mcsp$deflected = true;
        this.distracted = true;
        this.lost = true;
        this.launcherVehicle = null;

        // Yaw shifts within -15 to 15 degrees and pitch within 0 to 10 degrees.
        float yawOffset = (this.random.nextFloat() - 0.5F) * 30F;
        float pitchOffset = this.random.nextFloat() * 10F;

        this.setYRot(this.getYRot() + yawOffset);
        this.setXRot(this.getXRot() + pitchOffset);

        Vec3 lookAngle = this.getLookAngle();
        double speed = this.getDeltaMovement().length();

        Vec3 deflection = new Vec3(
                (this.random.nextDouble() - 0.5) * 0.8,
                -0.1 - this.random.nextDouble() * 0.15,
                (this.random.nextDouble() - 0.5) * 0.8
        );
        // The new velocity is 70% of the old speed along the rotated look direction plus random
        // drift, x and z within -0.4 to 0.4 and y within -0.25 to -0.1; at speed 2.0 the guided
        // part is 1.4.
        this.setDeltaMovement(lookAngle.scale(speed * 0.7).add(deflection));

        Entity owner = this.getOwner();
        // Only a player owner is warned, with a duration of 60.
        if (owner instanceof ServerPlayer player) {
            MCSPNetwork.sendToPlayer(player, new APSWarningPacket(
                    Component.translatable("message.mcsp.oes_deflected"), 60));
        }
    }
}
