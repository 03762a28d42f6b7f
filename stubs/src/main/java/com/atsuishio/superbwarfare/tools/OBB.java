// Stand-in for the vehicle mod's OBB: an oriented box (centre, half extents, rotation) with segment clipping.
package com.atsuishio.superbwarfare.tools;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import java.util.Optional;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class OBB {
    public final Vector3d center;
    public final Vector3d extents;
    public final Quaterniond rotation;
    public final Part part;

    public OBB(Vector3d center, Vector3d extents, Quaterniond rotation, Part part) {
        this.center = center;
        this.extents = extents;
        this.rotation = rotation;
        this.part = part;
    }

    public Vector3d extents() {
        return extents;
    }

    public void setCenter(Vector3d newCenter) {
        center.set(newCenter);
    }

    public void updateRotation(Quaterniond newRotation) {
        rotation.set(newRotation);
    }

    /** Where the segment from {@code start} to {@code end} first enters the box (slab test in the box's frame). */
    public Optional<Vector3d> clip(Vector3d start, Vector3d end) {
        Quaterniond inverse = new Quaterniond(rotation).invert();
        Vector3d from = inverse.transform(new Vector3d(start).sub(center));
        Vector3d dir = inverse.transform(new Vector3d(end).sub(start));
        double tMin = 0;
        double tMax = 1;
        for (int axis = 0; axis < 3; axis++) {
            double o = from.get(axis);
            double d = dir.get(axis);
            double e = extents.get(axis);
            if (Math.abs(d) < 1.0E-12) {
                if (o < -e || o > e) return Optional.empty();
                continue;
            }
            double t1 = (-e - o) / d;
            double t2 = (e - o) / d;
            tMin = Math.max(tMin, Math.min(t1, t2));
            tMax = Math.min(tMax, Math.max(t1, t2));
            if (tMin > tMax) return Optional.empty();
        }
        return Optional.of(new Vector3d(end).sub(start).mul(tMin).add(start));
    }

    /** The nearest box of a nearby vehicle that the player's look segment of length {@code range} hits, or null. */
    public static OBB getLookingObb(Player player, double range) {
        Vec3 eye = player.getEyePosition();
        Vec3 endPos = eye.add(player.getLookAngle().scale(range));
        Vector3d start = new Vector3d(eye.x, eye.y, eye.z);
        Vector3d end = new Vector3d(endPos.x, endPos.y, endPos.z);
        OBB best = null;
        double bestDist = Double.MAX_VALUE;
        for (VehicleEntity vehicle : player.level().getEntitiesOfClass(VehicleEntity.class, player.getBoundingBox().inflate(range))) {
            for (OBB obb : vehicle.getOBBs()) {
                Optional<Vector3d> hit = obb.clip(start, end);
                if (hit.isPresent() && hit.get().distanceSquared(start) < bestDist) {
                    bestDist = hit.get().distanceSquared(start);
                    best = obb;
                }
            }
        }
        return best;
    }

    public static Vec3 vector3dToVec3(Vector3d v) {
        return new Vec3(v.x, v.y, v.z);
    }

    public enum Part {
        BODY, TURRET, INTERACTIVE
    }
}
