// Stand-in for the vehicle mod's computed vehicle data, read from data/<ns>/sbw/vehicles/<path>.json.
package com.atsuishio.superbwarfare.data.vehicle;

import com.atsuishio.superbwarfare.data.gun.DefaultGunData;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

public class DefaultVehicleData {
    public final int seats;
    public final List<Vec3> terrainCompat;
    public final Map<String, DefaultGunData> weapons = new LinkedHashMap<>();

    private DefaultVehicleData(JsonObject json) {
        this.seats = json.has("Seats") ? json.get("Seats").getAsInt() : 1;
        if (json.has("TerrainCompat")) {
            terrainCompat = new ArrayList<>();
            for (JsonElement e : json.getAsJsonArray("TerrainCompat")) {
                JsonArray a = e.getAsJsonArray();
                terrainCompat.add(new Vec3(a.get(0).getAsDouble(), a.get(1).getAsDouble(), a.get(2).getAsDouble()));
            }
        } else {
            terrainCompat = null;
        }
        if (json.has("Weapons")) {
            json.getAsJsonObject("Weapons").entrySet().forEach(e -> weapons.put(e.getKey(), new DefaultGunData(e.getValue().getAsJsonObject())));
        }
    }

    /** Reads the vehicle's data file from the classpath; a vehicle without one gets one seat and no weapons. */
    public static DefaultVehicleData read(ResourceLocation id) {
        if (id == null) return new DefaultVehicleData(new JsonObject());
        String file = "data/" + id.getNamespace() + "/sbw/vehicles/" + id.getPath() + ".json";
        InputStream stream = Thread.currentThread().getContextClassLoader().getResourceAsStream(file);
        if (stream == null) return new DefaultVehicleData(new JsonObject());
        try (var reader = new InputStreamReader(stream, StandardCharsets.UTF_8)) {
            return new DefaultVehicleData(JsonParser.parseReader(reader).getAsJsonObject());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
