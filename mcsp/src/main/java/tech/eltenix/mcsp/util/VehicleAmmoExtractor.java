/*
 * Turns a vehicle id of the form namespace:path into the ammo item ids its bundled JSON definition
 * at /data/<namespace>/sbw/vehicles/<path>.json names in each weapon's AmmoType. The ids are
 * ordered by the highest Damage plus ExplosionDamage seen for each, and the list is kept in a
 * static cache until clearCache runs. A parse failure caches whatever was collected before it. A
 * malformed id or a missing file returns an empty list that is not cached, so those are retried on
 * every call.
 */
package tech.eltenix.mcsp.util;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class VehicleAmmoExtractor {
    private static final Logger LOGGER = LoggerFactory.getLogger(VehicleAmmoExtractor.class);
    
    /**
     * Cached lists are handed to callers as they are, without a copy.
     */
    private static final Map<String, List<String>> AMMO_CACHE = new HashMap<>();
    
    public static Set<String> getRequiredAmmo(String vehicleId) {
        // A LinkedHashSet keeps the damage order of the sorted list.
        return new LinkedHashSet<>(getRequiredAmmoSorted(vehicleId));
    }
    
    public static List<String> getRequiredAmmoSorted(String vehicleId) {
        if (AMMO_CACHE.containsKey(vehicleId)) {
            return AMMO_CACHE.get(vehicleId);
        }
        
        Map<String, Double> ammoDamageMap = new LinkedHashMap<>();
        
        String[] parts = vehicleId.split(":");
        // Both "a" and "a:b:c" return an empty list.
        if (parts.length != 2) return Collections.emptyList();
        
        String namespace = parts[0];
        String path = parts[1];
        String resourcePath = "/data/" + namespace + "/sbw/vehicles/" + path + ".json";
        
        try (InputStream stream = VehicleAmmoExtractor.class.getResourceAsStream(resourcePath)) {
            if (stream == null) {
                LOGGER.debug("Resource not found: {}", resourcePath);
                return Collections.emptyList();
            }
            
            JsonObject root = JsonParser.parseReader(new InputStreamReader(stream)).getAsJsonObject();
            
            if (root.has("Weapons")) {
                JsonObject weapons = root.getAsJsonObject("Weapons");
                for (String weaponName : weapons.keySet()) {
                    // Keys starting with @ are not weapons and are skipped.
                    if (weaponName.startsWith("@")) continue;
                    
                    JsonObject weapon = weapons.getAsJsonObject(weaponName);
                    extractAmmoFromWeapon(weapon, ammoDamageMap);
                }
            }
            
        } catch (Exception e) {
            // Catches parse errors and wrong JSON types alike; ammo gathered before the failure is
            // still sorted and cached.
            LOGGER.debug("Failed to load vehicle data for {}: {}", vehicleId, e.getMessage());
        }
        
        List<String> sortedAmmo = new ArrayList<>(ammoDamageMap.keySet());
        // Sorts in descending damage order, and List.sort is stable, so ties keep file order; ammo
        // at 80 comes before ammo at 10.
        sortedAmmo.sort((a, b) -> Double.compare(ammoDamageMap.get(b), ammoDamageMap.get(a)));
        
        AMMO_CACHE.put(vehicleId, sortedAmmo);
        return sortedAmmo;
    }
    
    private static void extractAmmoFromWeapon(JsonObject weapon, Map<String, Double> ammoDamageMap) {
        if (!weapon.has("AmmoType")) return;
        
        double damage = getDouble(weapon, "Damage", 0.0);
        double explosionDamage = getDouble(weapon, "ExplosionDamage", 0.0);
        // Every ammo of this weapon gets the same total; Damage 40 and ExplosionDamage 60 give
        // 100.
        double totalDamage = damage + explosionDamage;
        
        JsonElement ammoElement = weapon.get("AmmoType");
        if (ammoElement.isJsonPrimitive()) {
            String ammo = ammoElement.getAsString();
            addIfValidItem(ammo, totalDamage, ammoDamageMap);
        } else if (ammoElement.isJsonArray()) {
            for (JsonElement elem : ammoElement.getAsJsonArray()) {
                if (elem.isJsonPrimitive()) {
                    addIfValidItem(elem.getAsString(), totalDamage, ammoDamageMap);
                } else if (elem.isJsonObject()) {
                    JsonObject ammoObj = elem.getAsJsonObject();
                    if (ammoObj.has("Ammo")) {
                        // A non-primitive Ammo value throws, and the caller's catch handles it.
                        addIfValidItem(ammoObj.get("Ammo").getAsString(), totalDamage, ammoDamageMap);
                    }
                }
            }
        }
    }
    
    private static double getDouble(JsonObject obj, String key, double defaultValue) {
        // A missing key, a non-primitive value or a non-numeric string all yield the default.
        if (obj.has(key) && obj.get(key).isJsonPrimitive()) {
            try {
                return obj.get(key).getAsDouble();
            } catch (Exception e) {
                return defaultValue;
            }
        }
        return defaultValue;
    }
    
    private static void addIfValidItem(String ammo, double damage, Map<String, Double> ammoDamageMap) {
        if (ammo == null || ammo.isEmpty()) return;
        if (ammo.startsWith("@") || ammo.startsWith("#")) return;
        if (ammo.equals("empty") || ammo.equals("infinity") || ammo.equals("infinite")) return;
        if (ammo.equals("fe") || ammo.equals("rf") || ammo.equals("energy")) return;
        
        // Only namespaced ids are kept, and merge with Math::max keeps the highest damage when
        // several weapons share an ammo: 80 and 20 give 80.
        if (ammo.contains(":")) {
            ammoDamageMap.merge(ammo, damage, Math::max);
        }
    }
    
    public static void clearCache() {
        AMMO_CACHE.clear();
    }
}
