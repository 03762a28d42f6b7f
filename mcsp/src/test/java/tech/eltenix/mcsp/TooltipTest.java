/*
 * Checks item hover lines and tooltip components against the booted host. Hover lines come from
 * getTooltipLines with an empty context, a null player and the normal flag. Shift is toggled on
 * the shared keyboard handler, and releaseShift clears it after each test so the state cannot
 * carry over. Tooltip components are gathered through ClientHooks. The spawn-item test also
 * renders a whole tooltip into a recording GuiGraphics and reads back where items and texts were
 * drawn.
 */
package tech.eltenix.mcsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;

import host.Loader;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.neoforged.neoforge.client.ClientHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import tech.eltenix.mcsp.client.tooltip.AmmoClientTooltipComponent;
import tech.eltenix.mcsp.item.AmmoItem;
import tech.eltenix.mcsp.item.CraftingItem;
import tech.eltenix.mcsp.util.VehicleAmmoExtractor;

/** Ammo hover text from the des.mcsp.* lang keys, and the spawn items' ammo list from the vehicle data. */
class TooltipTest {
    private final Minecraft mc = Minecraft.getInstance();
    private final Font font = mc.font;

    @BeforeAll
    static void boot() {
        Loader.boot();
    }

    @AfterEach
    void releaseShift() {
        mc.keyboardHandler.setShiftDown(false);
    }

    private static ItemStack stack(String id) {
        return new ItemStack(BuiltInRegistries.ITEM.get(ResourceLocation.parse(id)));
    }

    private static List<Component> lines(ItemStack stack) {
        return stack.getTooltipLines(Item.TooltipContext.EMPTY, null, TooltipFlag.NORMAL);
    }

    private static List<String> texts(List<Component> lines) {
        return lines.stream().map(Component::getString).toList();
    }

    private List<ClientTooltipComponent> gather(ItemStack stack) {
        // The arguments are mouse x 0, screen width 480, screen height 270 and the test font. The
        // result lists the text lines as the first component, followed by the ammo list when there
        // is one.
        return ClientHooks.gatherTooltipComponents(stack, lines(stack), 0, 480, 270, font);
    }

    @Test
    void ammoHoverTextPreviewsUntilShiftIsHeld() {
        mc.keyboardHandler.setShiftDown(false);
        List<Component> preview = lines(stack("mcsp:tow_2"));
        // Without shift there are three lines: the name, the description cut short with an
        // ellipsis, and a hint line drawn in dark gray.
        assertEquals(List.of("TOW-2 Missile", "Wire-guided TOW...", "Hold [Shift] for details"), texts(preview));
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.GRAY), preview.get(1).getStyle().getColor());
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.DARK_GRAY), preview.get(2).getStyle().getColor());
        // Every AmmoItem in the registry must give exactly three preview lines. A failure is
        // reported with the item's toString as the message.
        for (Item item : BuiltInRegistries.ITEM) {
            if (item instanceof AmmoItem) assertEquals(3, lines(new ItemStack(item)).size(), item.toString());
        }

        // With shift held, the hint line goes away and the description appears in full, still in
        // gray.
        mc.keyboardHandler.setShiftDown(true);
        List<Component> full = lines(stack("mcsp:tow_2"));
        assertEquals(List.of("TOW-2 Missile", "Wire-guided TOW-2 anti-tank missile for the Bradley."), texts(full));
        assertEquals(TextColor.fromLegacyFormat(ChatFormatting.GRAY), full.get(1).getStyle().getColor());
    }

    @Test
    void itemWithoutDescriptionKeyAddsNothing() {
        // This item is built outside the registry. In both shift states its tooltip holds only the
        // name line.
        ItemStack stack = new ItemStack(new CraftingItem(new Item.Properties()));
        mc.keyboardHandler.setShiftDown(false);
        assertEquals(1, lines(stack).size());
        mc.keyboardHandler.setShiftDown(true);
        assertEquals(1, lines(stack).size());
    }

    /** M3A3: the TOW (250 + 80) is listed before the 25mm cannon (35) that comes first in its data, then the coax (8). */
    @Test
    void spawnItemTooltipDrawsAmmoRowsByDamage() {
        GuiGraphics graphics = new GuiGraphics(mc);
        graphics.renderTooltip(font, stack("mcsp:m3a3_bradley_spawn_item"), 100, 50);

        assertEquals(List.of("mcsp:tow_2", "mcsp:25mm_ap", "mcsp:bullet762"), graphics.drawnItems().stream()
                .map(d -> BuiltInRegistries.ITEM.getKey(d.stack().getItem()).toString()).toList());
        // Each icon row sits at x 112, which is 12 right of the tooltip's x of 100. The rows are
        // 18 apart: 48, 66, 84.
        assertEquals(List.of(112F, 112F, 112F), graphics.drawnItems().stream().map(GuiGraphics.DrawnItem::x).toList());
        assertEquals(List.of(48F, 66F, 84F), graphics.drawnItems().stream().map(GuiGraphics.DrawnItem::y).toList());
        assertEquals(List.of("M3A3 Bradley", "Requires:", "TOW-2 Missile", "Requires:", "25mm AP Shell", "Requires:", "7.62mm Ammo"),
                graphics.drawnTexts().stream().map(GuiGraphics.DrawnText::text).toList());
        GuiGraphics.DrawnText name = graphics.drawnTexts().get(6);
        // The x of 130 is the row x of 112 plus an 18-wide icon slot. Adding 9 * 6 (the nine
        // characters of "Requires:" at 6 units each) and a gap of 4 gives 188. The y is 4 below
        // the third row's top of 84, giving 88.
        assertEquals(List.of(130F + 9 * 6 + 4, 84F + 4), List.of(name.x(), name.y()));

        List<ClientTooltipComponent> m3a3 = gather(stack("mcsp:m3a3_bradley_spawn_item"));
        // The gathered list holds the text component and one ammo component. The ammo component's
        // height is 18 per row, so 54 for three rows.
        assertEquals(2, m3a3.size());
        assertEquals(3 * 18, assertInstanceOf(AmmoClientTooltipComponent.class, m3a3.get(1)).getHeight());
        // T-90A: four rows, the smoke grenade's name is the widest and comes last.
        ClientTooltipComponent t90a = gather(stack("mcsp:t90a_green_spawn_item")).get(1);
        assertEquals(4 * 18, t90a.getHeight());
        // The width is worked out as an 18 icon slot, plus the label, plus a 4 gap, plus the
        // widest ammo name.
        assertEquals(18 + font.width("Requires:") + 4 + font.width("40mm Smoke Grenade"), t90a.getWidth(font));
    }

    @Test
    void vehicleWithoutWeaponsGetsNoAmmoList() {
        // Only the text component is gathered; no ammo component is added.
        assertEquals(1, gather(stack("mcsp:ural_green_spawn_item")).size());
    }

    /**
     * data/mcsptest/sbw/vehicles/ammo_rules.json (test resource): "@" weapons, references, tags and plain names are no
     * items; damage adds the explosion; ammo shared by weapons keeps its highest damage.
     */
    @Test
    void extractorRanksItemAmmoByTotalDamage() {
        assertEquals(List.of("mcsp:30mm_ap", "mcsp:bullet762", "mcsp:25mm_ap"), VehicleAmmoExtractor.getRequiredAmmoSorted("mcsptest:ammo_rules"));
    }
}
