// Stand-in for the vehicle mod's computed weapon data: one entry of a vehicle data file's "Weapons".
package com.atsuishio.superbwarfare.data.gun;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.Vec3;

public class DefaultGunData {
    public final List<String> ammoTypes = new ArrayList<>();
    public final double damage;
    public final int magazine;
    public final int shootAnimationTime;
    private final ShootPos shootPos;

    public DefaultGunData(JsonObject json) {
        JsonElement ammo = json.get("AmmoType");
        if (ammo != null && ammo.isJsonArray()) {
            ammo.getAsJsonArray().forEach(e -> ammoTypes.add(e.getAsString()));
        } else if (ammo != null) {
            ammoTypes.add(ammo.getAsString());
        }
        this.damage = json.has("Damage") ? json.get("Damage").getAsDouble() : 0;
        this.magazine = json.has("Magazine") ? json.get("Magazine").getAsInt() : 1;
        this.shootAnimationTime = json.has("ShootAnimationTime") ? json.get("ShootAnimationTime").getAsInt() : 0;
        List<Vec3> positions = new ArrayList<>();
        String transform = "Vehicle";
        if (json.has("ShootPos")) {
            JsonObject pos = json.getAsJsonObject("ShootPos");
            transform = pos.has("Transform") ? pos.get("Transform").getAsString() : transform;
            for (JsonElement e : pos.getAsJsonArray("Positions")) {
                JsonArray a = e.getAsJsonArray();
                positions.add(new Vec3(a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble()));
            }
        }
        this.shootPos = new ShootPos(transform, positions);
    }

    public ShootPos getShootPos() {
        return shootPos;
    }

    public int getShootAnimationTime() {
        return shootAnimationTime;
    }

    /** Where shots leave: positions in the frame of the named transform ("Vehicle", "Turret" or "Barrel"). */
    public record ShootPos(String transform, List<Vec3> positions) {
        public String getTransform() {
            return transform;
        }

        public List<Vec3> getPositions() {
            return positions;
        }
    }
}
