/*
 * Builds the mod's common config spec once, when the class is initialized: VehicleConfigMCSP adds
 * its entries to one builder, and the built spec is registered with Forge as the COMMON config.
 */
package tech.eltenix.mcsp.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(bus = Mod.EventBusSubscriber.Bus.MOD)
public class ModConfig {
    public static final ForgeConfigSpec COMMON_CONFIG;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // Entries must be added here, before build(), because the spec is fixed once built.
        VehicleConfigMCSP.init(builder);
        COMMON_CONFIG = builder.build();

        ModLoadingContext.get().registerConfig(net.minecraftforge.fml.config.ModConfig.Type.COMMON, COMMON_CONFIG);
    }
}
