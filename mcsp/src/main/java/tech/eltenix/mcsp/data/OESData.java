package tech.eltenix.mcsp.data;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.BufferedReader;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.FileToIdConverter;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;

import org.jetbrains.annotations.NotNull;

/**
 * OES data structure
 *
 * Per-vehicle configuration that allows incoming projectiles to be deflected
 * when their shooter lies within a cone around the turret direction.
 */
public class OESData {

    /**
     * Keyed by vehicle id string; replaced wholesale on each datapack reload, read concurrently by
     * get().
     */
    private static final Map<String, OESData> CACHE = new ConcurrentHashMap<>();
    private static final Gson GSON = new Gson();

    // Data fields
    public final boolean enabled;           // Whether OES is enabled
    /**
     * Compared against the angle measured in the horizontal plane only; 35 means a 70-degree-wide
     * cone centred on the turret.
     */
    public final double coneAngle;          // Detection cone angle in degrees (e.g., 35)
    public final double range;              // Detection range in blocks (e.g., 80)
    /**
     * Parsed but not consulted by canDeflect; range is likewise not checked there.
     */
    public final double minDistance;        // Minimum distance to activate (e.g., 8)

    public OESData(boolean enabled, double coneAngle, double range, double minDistance) {
        this.enabled = enabled;
        this.coneAngle = coneAngle;
        this.range = range;
        this.minDistance = minDistance;
    }

    /**
     * Get OES data for a vehicle
     */
    public static OESData get(VehicleEntity vehicle) {
        // Lookup uses the entity type's registry key, so datapack entries must be keyed by that
        // same id (the JSON "ID" or the file path id).
        String id = EntityType.getKey(vehicle.getType()).toString();
        // Unregistered vehicles get the shared DISABLED instance rather than null, so callers
        // never need a null check.
        return CACHE.getOrDefault(id, DISABLED);
    }

    /**
     * Register OES data for a vehicle
     */
    public static void register(String vehicleId, OESData data) {
        CACHE.put(vehicleId, data);
    }

    /**
     * Clear all OES data (called on datapack reload)
     */
    public static void clear() {
        CACHE.clear();
    }

    /**
     * Parse OES data from JSON
     */
    public static OESData fromJson(JsonObject json) {
        // Null means "no OES"; a missing, non-object or disabled OES block is never cached.
        if (json == null || !json.has("OES")) {
            return null;
        }

        JsonElement oesElement = json.get("OES");
        if (!oesElement.isJsonObject()) {
            return null;
        }

        JsonObject oes = oesElement.getAsJsonObject();

        // Enabled must be present and true; absence counts as disabled.
        boolean enabled = oes.has("Enabled") && oes.get("Enabled").getAsBoolean();
        if (!enabled) {
            return null;
        }

        // Missing fields fall back to 35 degrees, 80 blocks and 8 blocks; a non-numeric value
        // throws and the loader skips the whole file.
        double coneAngle = oes.has("ConeAngle") ? oes.get("ConeAngle").getAsDouble() : 35.0;
        double range = oes.has("Range") ? oes.get("Range").getAsDouble() : 80.0;
        double minDistance = oes.has("MinDistance") ? oes.get("MinDistance").getAsDouble() : 8.0;

        return new OESData(true, coneAngle, range, minDistance);
    }

    /**
     * Check if projectile is within OES detection cone
     * @param vehicle The vehicle with OES
     * @param shooterPos Position of the projectile shooter
     * @return true if projectile should be deflected, false otherwise
     */
    public boolean canDeflect(VehicleEntity vehicle, Vec3 shooterPos) {
        if (!enabled) return false;

        // Get turret direction (horizontal only)
        Vec3 turretDir3D = vehicle.getTurretVector(1.0f);
        // Dropping Y before normalising keeps pitch out of the angle. A turret pointing straight
        // up gives a zero vector, which normalises to zero and yields dot 0, i.e. 90 degrees.
        Vec3 turretDir = new Vec3(turretDir3D.x, 0, turretDir3D.z).normalize();

        // Calculate vehicle turret position (approximate: 2 blocks above the vehicle position)
        Vec3 turretPos = vehicle.position().add(0, 2.0, 0);

        // Calculate horizontal direction to shooter (ignore vertical difference)
        Vec3 toShooter = new Vec3(
                shooterPos.x - turretPos.x,
                0,
                shooterPos.z - turretPos.z
        ).normalize();

        // Calculate angle between turret direction and shooter direction
        double dot = turretDir.dot(toShooter);
        // Rounding can push the dot product slightly past ±1, where acos returns NaN and the
        // comparison would always fail.
        dot = Math.max(-1, Math.min(1, dot)); // Clamp to prevent NaN
        // Example: dot 0.819 gives about 35 degrees, just inside the default cone.
        double angle = Math.toDegrees(Math.acos(dot));

        // Check if shooter is within detection cone
        return angle <= coneAngle;
    }

    // Disabled instance for vehicles without OES
    public static final OESData DISABLED = new OESData(false, 0, 0, 0);

    /**
     * Datapack reload listener
     * Scans all vehicle JSON files in datapacks/mods for OES configuration
     */
    public static class Loader extends SimplePreparableReloadListener<Map<String, OESData>> {
        @Override
        @NotNull
        protected Map<String, OESData> prepare(@NotNull ResourceManager manager, @NotNull ProfilerFiller profiler) {
            // Built off-thread during the prepare phase, then handed to apply.
            Map<String, OESData> result = new ConcurrentHashMap<>();
            FileToIdConverter converter = FileToIdConverter.json("sbw/vehicles");

            for (Map.Entry<ResourceLocation, Resource> entry : converter.listMatchingResources(manager).entrySet()) {
                ResourceLocation resourceLoc = entry.getKey();
                ResourceLocation pathLoc = converter.fileToId(resourceLoc);

                try (BufferedReader reader = entry.getValue().openAsReader()) {
                    JsonObject json = GSON.fromJson(reader, JsonObject.class);

                    String id;
                    // A non-empty "ID" overrides the file-path id; an empty string falls back to
                    // the path.
                    if (json.has("ID") && !json.get("ID").getAsString().isEmpty()) {
                        id = json.get("ID").getAsString();
                    } else {
                        id = pathLoc.toString();
                    }

                    OESData oes = OESData.fromJson(json);
                    if (oes != null) {
                        // A later file with the same id overwrites an earlier one.
                        result.put(id, oes);
                    }

                } catch (Exception e) {
                    System.err.println("[OES] Error parsing " + resourceLoc + ": " + e.getMessage());
                }
            }

            return result;
        }

        @Override
        protected void apply(@NotNull Map<String, OESData> data, @NotNull ResourceManager manager, @NotNull ProfilerFiller profiler) {
            // Clearing first drops configurations removed from datapacks; a get() between clear
            // and register briefly sees DISABLED.
            OESData.clear();
            data.forEach(OESData::register);
        }
    }
}
