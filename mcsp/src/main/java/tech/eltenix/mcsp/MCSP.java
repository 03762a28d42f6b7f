/*
 * Wires the mod into the loader during construction. Deferred registries, the common config and
 * network payload handlers go on the mod event bus. Command registration, a data reload listener
 * and, on clients only, a debug renderer go on the game event bus. Each call here only subscribes;
 * entries and handlers are created later, when the buses fire their events.
 */
package tech.eltenix.mcsp;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.ModContainer;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.loading.FMLEnvironment;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.event.AddReloadListenerEvent;
import net.neoforged.neoforge.event.RegisterCommandsEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

import tech.eltenix.mcsp.client.debug.VehiclePivotDebugRenderer;
import tech.eltenix.mcsp.command.DebugPivotCommand;
import tech.eltenix.mcsp.data.OESData;
import tech.eltenix.mcsp.init.MCSPMenuTypes;
import tech.eltenix.mcsp.init.ModEntities;
import tech.eltenix.mcsp.init.ModItems;
import tech.eltenix.mcsp.init.ModTabs;
import tech.eltenix.mcsp.init.ModVehicleItems;
import tech.eltenix.mcsp.network.MCSPNetwork;

/**
 * Mod entry point: the loader constructs it once with the mod event bus and the mod's container.
 */
@Mod("mcsp")
public class MCSP {
    public MCSP(IEventBus modEventBus, ModContainer modContainer) {
        ModItems.register(modEventBus);
        ModVehicleItems.register(modEventBus);
        ModEntities.REGISTRY.register(modEventBus);
        ModTabs.TABS.register(modEventBus);
        MCSPMenuTypes.REGISTRY.register(modEventBus);
        // The config type is written fully qualified because the imported ModConfig name already
        // refers to the loader's class.
        modContainer.registerConfig(ModConfig.Type.COMMON, tech.eltenix.mcsp.config.ModConfig.COMMON_CONFIG);
        modEventBus.addListener(RegisterPayloadHandlersEvent.class, MCSPNetwork::register);

        // The lambda adapts the event to DebugPivotCommand.register, which takes only the command
        // dispatcher.
        NeoForge.EVENT_BUS.addListener(RegisterCommandsEvent.class, event -> DebugPivotCommand.register(event.getDispatcher()));
        // A new OESData.Loader is built for each reload event instead of one instance being shared
        // across reloads.
        NeoForge.EVENT_BUS.addListener(AddReloadListenerEvent.class, event -> event.addListener(new OESData.Loader()));
        if (FMLEnvironment.dist.isClient()) {
            // Registering the class rather than an instance subscribes its static handlers, and
            // the dist check keeps this client renderer from being registered on a dedicated
            // server.
            NeoForge.EVENT_BUS.register(VehiclePivotDebugRenderer.class);
        }
    }
}
