// Stand-in for Minecraft's Language: en_us translations read from every assets/<ns>/lang/en_us.json on the classpath.
package net.minecraft.locale;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;

public final class Language {
    private static Language instance;
    private final Map<String, String> translations;

    private Language(Map<String, String> translations) {
        this.translations = translations;
    }

    /**
     * Built once, on first use, from en_us files only, whereas Minecraft replaces the instance
     * with the chosen language on each resource reload.
     */
    public static synchronized Language getInstance() {
        if (instance == null) {
            Map<String, String> map = new HashMap<>();
            ResourceManager manager = new ResourceManager(PackType.CLIENT_RESOURCES);
            manager.listResources("lang", id -> id.getPath().endsWith("/en_us.json")).forEach((id, resource) -> {
                try (var reader = new InputStreamReader(resource.open(), StandardCharsets.UTF_8)) {
                    JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                    json.entrySet().forEach(e -> map.put(e.getKey(), e.getValue().getAsString()));
                } catch (java.io.IOException e) {
                    throw new java.io.UncheckedIOException(e);
                }
            });
            instance = new Language(map);
        }
        return instance;
    }

    public String getOrDefault(String key) {
        return translations.getOrDefault(key, key);
    }
}
