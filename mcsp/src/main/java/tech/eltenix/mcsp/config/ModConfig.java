/*
 * Builds the common config spec once, at class load, from a builder that defines no entries yet.
 */
package tech.eltenix.mcsp.config;

import net.neoforged.neoforge.common.ModConfigSpec;

public class ModConfig {
    public static final ModConfigSpec COMMON_CONFIG;

    // add config entries here:
    static {
        ModConfigSpec.Builder COMMON_BUILDER = new ModConfigSpec.Builder();

        // Entries must be defined on the builder before this call.
        COMMON_CONFIG = COMMON_BUILDER.build();
    }
}
