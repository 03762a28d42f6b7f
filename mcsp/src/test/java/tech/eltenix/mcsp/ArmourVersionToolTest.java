/*
 * Covers three client and server features. First, each armour item is checked for the model its
 * client item extensions return, with a shared vanilla model as the fallback. Second, the mod's
 * version GUI layer is rendered with and without a player. Third, InventoryTool is checked for how
 * it counts items and how it detects the creative ammo box. Two tests change process-wide state,
 * the thread's context class loader and Minecraft's current player, and restore both in finally
 * blocks so later tests see them unchanged.
 */
package tech.eltenix.mcsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URL;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ArmorItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.extensions.common.IClientItemExtensions;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.registries.DeferredHolder;

import org.junit.jupiter.api.Test;

import software.bernie.geckolib.renderer.GeoArmorRenderer;

import tech.eltenix.mcsp.client.renderer.armor.McspGeoArmorRenderer;
import tech.eltenix.mcsp.init.ModItems;
import tech.eltenix.mcsp.tools.InventoryTool;

/** GeckoLib armour through its client extensions, the version overlay and InventoryTool. */
class ArmourVersionToolTest {
    /**
     * Every lookup receives this one default model. When a test asserts sameness with it, that
     * shows the extension fell back to the vanilla model instead of returning a GeckoLib renderer.
     */
    private static final HumanoidModel<LocalPlayer> VANILLA = new HumanoidModel<>();

    /**
     * Builds a fresh stack and asks for the model in the item's own equipment slot. The cast means
     * only ArmorItem pieces may be passed here.
     */
    private static HumanoidModel<?> armourModel(Item item, LocalPlayer wearer) {
        ItemStack stack = new ItemStack(item);
        return IClientItemExtensions.of(stack).getHumanoidArmorModel(wearer, stack, ((ArmorItem) item).getEquipmentSlot(), VANILLA);
    }

    @Test
    void everyArmourPieceIsDrawnByItsGeoRendererOnAWearerAndVanillaWithout() {
        LocalPlayer wearer = TestWorld.clientPlayer();
        List<DeferredHolder<Item, ? extends Item>> pieces = List.of(ModItems.AIRFRAME_HELMET, ModItems.OPSCORE_HELMET,
                ModItems.OPSCORE2_HELMET, ModItems.HELMET_TOR, ModItems.VEST_CPC, ModItems.VEST_CPC2, ModItems.VEST_AVS);
        for (DeferredHolder<Item, ? extends Item> piece : pieces) {
            // The piece's registry id is used as the failure message, so a failing assertion names
            // the piece.
            assertInstanceOf(McspGeoArmorRenderer.class, armourModel(piece.get(), wearer), piece.getId().toString());
            // When the wearer is null, the extension returns the supplied default model untouched.
            assertSame(VANILLA, armourModel(piece.get(), null), "no entity: " + piece.getId());
        }
    }

    @Test
    void geoRendererIsBuiltOnceAndPreparedPerCallUnlessItsGeoFileIsMissing() {
        LocalPlayer first = TestWorld.clientPlayer();
        LocalPlayer second = TestWorld.clientPlayer();
        ItemStack helmet = new ItemStack(ModItems.OPSCORE_HELMET.get());
        IClientItemExtensions extensions = IClientItemExtensions.of(helmet);

        // The renderer is cast to GeoArmorRenderer so its current entity and slot can be read back
        // after each lookup.
        GeoArmorRenderer<?> renderer = (GeoArmorRenderer<?>) extensions.getHumanoidArmorModel(first, helmet, EquipmentSlot.HEAD, VANILLA);
        assertSame(first, renderer.getCurrentEntity());
        // A second lookup with another entity and slot returns the same instance, so the renderer
        // is built once and shared. Each call overwrites its current entity and slot, as the next
        // two asserts show.
        assertSame(renderer, extensions.getHumanoidArmorModel(second, helmet, EquipmentSlot.CHEST, VANILLA));
        assertSame(second, renderer.getCurrentEntity());
        assertEquals(EquipmentSlot.CHEST, renderer.getCurrentSlot());

        // A resource pack set without the AVS vest's geometry: that vest falls back, a helmet (no geo check) does not.
        ClassLoader classpath = Thread.currentThread().getContextClassLoader();
        // Only the AVS vest's geometry file resolves to null. Every other name is delegated to the
        // real class path, so only that vest should lose its GeckoLib model.
        Thread.currentThread().setContextClassLoader(new ClassLoader(classpath) {
            @Override
            public URL getResource(String name) {
                return name.equals("assets/mcsp/geo/vest_avs.geo.json") ? null : super.getResource(name);
            }
        });
        try {
            assertSame(VANILLA, armourModel(ModItems.VEST_AVS.get(), first));
            assertInstanceOf(McspGeoArmorRenderer.class, armourModel(ModItems.VEST_CPC2.get(), first));
            // The helmet renderer built earlier in this test is still returned while the altered
            // loader is installed.
            assertSame(renderer, armourModel(ModItems.OPSCORE_HELMET.get(), first));
        } finally {
            // The test restores the loader here because later tests on this thread would otherwise
            // miss the vest geometry.
            Thread.currentThread().setContextClassLoader(classpath);
        }
    }

    @Test
    void versionOverlayDrawsTheModVersionFlushTopRightOnlyInAWorld() {
        TestWorld.clientPlayer();
        // The test finds the layer by its registered name, mcsp:mcsp_version. If the layer is not
        // registered, orElseThrow fails the test.
        LayeredDraw.Layer layer = GuiLayerManager.layers().stream()
                .filter(l -> l.name().equals(ResourceLocation.fromNamespaceAndPath("mcsp", "mcsp_version")))
                .findFirst().orElseThrow().layer();
        GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
        layer.render(graphics, DeltaTracker.ONE);
        assertEquals(1, graphics.drawnTexts().size());
        GuiGraphics.DrawnText text = graphics.drawnTexts().get(0);
        assertEquals("MCSP BETA 1.0.0", text.text());
        // This assumes 6 pixels per character at 0.8 scale. For the 15-character text the width is
        // 15 × 6 × 0.8 = 72, so x must be guiWidth − 2 − 72, within one pixel.
        assertEquals(graphics.guiWidth() - 2, text.x() + text.text().length() * 6 * 0.8f, 1f, "right edge at 80% scale");
        assertEquals(2, text.y(), 1f);
        // Exactly one texture is drawn beside the text.
        assertEquals(1, graphics.drawnTextures().size(), "the logo");

        LocalPlayer player = Minecraft.getInstance().player;
        // A null player stands for having no world loaded. The original player is put back in
        // finally because the Minecraft instance is shared by every test.
        Minecraft.getInstance().player = null;
        try {
            GuiGraphics titleScreen = new GuiGraphics(Minecraft.getInstance());
            layer.render(titleScreen, DeltaTracker.ONE);
            // With no player, the layer draws no text and no texture at all.
            assertTrue(titleScreen.drawnTexts().isEmpty() && titleScreen.drawnTextures().isEmpty());
        } finally {
            Minecraft.getInstance().player = player;
        }
    }

    @Test
    void inventoryToolSumsStacksAndFindsTheCreativeAmmoBox() {
        // The player comes from a new server level. The second argument to TestWorld.player is
        // passed as false, as in the other tests.
        ServerPlayer player = TestWorld.player(TestWorld.serverLevel(), false);
        Inventory inventory = player.getInventory();
        Item bullets = ModItems.BULLET_762.get();
        // Stacks sit in slots 0 and 17, which are not adjacent, so the count has to scan the whole
        // list. For example, 64 + 10 = 74.
        inventory.items.set(0, new ItemStack(bullets, 64));
        inventory.items.set(17, new ItemStack(bullets, 10));
        // A different item in slot 3 must not add to the bullet total.
        inventory.items.set(3, new ItemStack(ModItems.TOW_2.get(), 5));
        assertEquals(74, InventoryTool.countItem(player, bullets));
        assertFalse(InventoryTool.hasCreativeAmmoBox(player));

        // The fully qualified name is needed because ModItems already refers to this mod's own
        // item class.
        inventory.items.set(30, new ItemStack(com.atsuishio.superbwarfare.init.ModItems.CREATIVE_AMMO_BOX.get()));
        assertTrue(InventoryTool.hasCreativeAmmoBox(player));
    }
}
