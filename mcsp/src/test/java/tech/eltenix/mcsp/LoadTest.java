/*
 * Boots the loader once, then checks that mod construction filled everything: registry contents
 * and counts in the mcsp namespace, the first config's type, a clientbound payload, the debug
 * command path, the OES data reload listener, and the order of the mod's GUI layers.
 */
package tech.eltenix.mcsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import host.Loader;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.fml.ModList;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tech.eltenix.mcsp.data.OESData;
import tech.eltenix.mcsp.item.VehicleSpawnItem;

/** The loader constructs the mod and every register, config and handler is in place. */
class LoadTest {
    @BeforeAll
    static void boot() {
        Loader.boot();
    }

    private static long count(net.minecraft.core.Registry<?> registry) {
        // Only ids in the mcsp namespace are counted, so entries from other mods do not affect the
        // totals.
        return registry.keySet().stream().filter(id -> id.getNamespace().equals("mcsp")).count();
    }

    @Test
    void registersConfigAndHandlersAreFilled() {
        assertNotNull(BuiltInRegistries.ITEM.get(ResourceLocation.parse("mcsp:25mm_ap")));
        assertTrue(BuiltInRegistries.ITEM.get(ResourceLocation.parse("mcsp:typhoon_30_spawn_item")) instanceof VehicleSpawnItem<?>);
        assertNotNull(BuiltInRegistries.ENTITY_TYPE.get(ResourceLocation.parse("mcsp:tos_1a_green")));
        // The total is 10 ammunition items + 37 spawn items + 7 armour pieces = 54, which matches
        // the creative tab lists.
        assertEquals(54, count(BuiltInRegistries.ITEM));
        // This count spans the whole item registry, not just the mcsp namespace.
        assertEquals(37, BuiltInRegistries.ITEM.keySet().stream().filter(id -> BuiltInRegistries.ITEM.get(id) instanceof VehicleSpawnItem<?>).count());
        assertEquals(43, count(BuiltInRegistries.ENTITY_TYPE));
        assertEquals(2, count(BuiltInRegistries.CREATIVE_MODE_TAB));
        assertNotNull(BuiltInRegistries.MENU.get(ResourceLocation.parse("mcsp:tos1a_menu")));

        // Only the first config registered for the mod is checked, and it must be COMMON.
        assertEquals(ModConfig.Type.COMMON, ModList.get().getModContainerById("mcsp").orElseThrow().getConfigs().get(0).type());
        assertNotNull(PayloadRegistrar.clientbound(ResourceLocation.parse("mcsp:aps_warning")));
        // With Brigadier, a missing node makes getChild return null. The next call in the chain
        // then throws, so an absent subcommand fails with an exception rather than an assertion
        // message.
        assertNotNull(Loader.commands().getRoot().getChild("mcsp").getChild("debug").getChild("pivots"));
        // The match is by type, so any registered OESData.Loader instance satisfies it.
        assertTrue(Loader.reloadListeners().stream().anyMatch(l -> l instanceof OESData.Loader));
        // Only layers named in the mcsp namespace are kept, and they must appear in exactly this
        // relative order.
        assertEquals(java.util.List.of("mcsp:aps_warning", "mcsp:tos1a_hud", "mcsp:tos1a_barrel", "mcsp:mcsp_version"),
                GuiLayerManager.layers().stream().map(l -> l.name().toString()).filter(n -> n.startsWith("mcsp:")).toList());
    }
}
