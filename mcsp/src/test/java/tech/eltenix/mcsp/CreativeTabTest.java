/*
 * Boots the loader once, then reads both creative tabs back from the built-in registry by id. For
 * each tab it compares the title, the icon item's registry path and the full ordered list of
 * displayed items. The helpers turn stacks into registry paths and whitespace-separated names into
 * lists. This makes every comparison an exact, ordered list match.
 */
package tech.eltenix.mcsp;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Loader;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The two creative tabs the host builds, their titles, icons and items in order. */
class CreativeTabTest {
    @BeforeAll
    static void boot() {
        // This fills the registries, including the creative tabs, before any test looks them up.
        Loader.boot();
    }

    private static CreativeModeTab tab(String id) {
        return BuiltInRegistries.CREATIVE_MODE_TAB.get(ResourceLocation.parse(id));
    }

    private static List<String> paths(List<net.minecraft.world.item.ItemStack> stacks) {
        // Each stack maps to its item's registry path without the namespace, for example
        // mcsp:tow_2 becomes tow_2.
        return stacks.stream().map(s -> BuiltInRegistries.ITEM.getKey(s.getItem()).getPath()).toList();
    }

    private static List<String> split(String paths) {
        // The input is trimmed first. Without that, a text block's leading newline and indent
        // would give an empty first element. Splitting on runs of whitespace lets names span
        // lines.
        return Arrays.asList(paths.trim().split("\\s+"));
    }

    @Test
    void vehiclesTabListsAmmoThenEverySpawnItem() {
        CreativeModeTab vehicles = tab("mcsp:mcsp_vehicle_tab");
        assertEquals("MCSP Vehicles", vehicles.getDisplayName().getString());
        assertEquals("typhoon_tricolor_30_spawn_item", BuiltInRegistries.ITEM.getKey(vehicles.getIconItem().getItem()).getPath());
        List<String> ammo = split("bullet762 25mm_ap 30mm_ap 40mm_explosive 40mm_smoke 120mm_bulletmortar 125mm_ap 125mm_he tow_2 mlrs_shells");
        // Each vehicle name gets _spawn_item appended, so sprut becomes sprut_spawn_item. That
        // gives 37 expected entries.
        List<String> spawn = split("""
                typhoon_tricolor_30 typhoon_30 humvee_standart humvee_carc humvee_sand humvee_mk19 bmd_4 bmd_4_camo sprut sprut_camo
                m3a3_bradley m3a3_bradley_busk_ii m3a3_bradley_busk_iii m3a3_bradley_sand m3a3_bradley_busk_ii_sand
                m3a3_bradley_busk_iii_sand m1a2 m1a2_sep m1a2_sand m1a2_sep_sand ural_tricolor ural_green tos_1a_tricolor
                tos_1a_green t90a_green t90a_tricolor ztz99a_sand t80u_camo t80u_green t80u_pixel t80u_kantemir t80bv_camo
                t80bv_green t80bv_pixel t80bv_kantemir zbd04a_sand zbd04a_green""").stream().map(p -> p + "_spawn_item").toList();
        List<String> shown = paths(vehicles.getDisplayItems());
        // The first ten displayed items must be the ammunition in this order, and everything after
        // must be exactly the spawn items. An extra, missing or reordered item fails one of the
        // two list comparisons.
        assertEquals(ammo, shown.subList(0, 10));
        assertEquals(spawn, shown.subList(10, shown.size()));
    }

    @Test
    void armourTabListsSevenPieces() {
        CreativeModeTab armour = tab("mcsp:mcsp_armor_tab");
        assertEquals("MCSP Armor", armour.getDisplayName().getString());
        assertEquals("airframe_helmet", BuiltInRegistries.ITEM.getKey(armour.getIconItem().getItem()).getPath());
        // The whole armour list is compared in order, so this sequence of seven paths is fixed.
        assertEquals(split("airframe_helmet vest_cpc opscore2_helmet opscore_helmet vest_avs helmettor_helmet vest_cpc2"),
                paths(armour.getDisplayItems()));
    }
}
