package tech.eltenix.mcsp.client.tooltip;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;

import tech.eltenix.mcsp.client.event.TooltipRenderHandler;

/**
 * Draws one 18-pixel row per ammo stack: the icon, then the "requires" label, then the item name.
 */
public class AmmoClientTooltipComponent implements ClientTooltipComponent {

    private final List<ItemStack> ammoStacks;
    private final Component requiresText;

    public AmmoClientTooltipComponent(TooltipRenderHandler.AmmoTooltipComponent component) {
        this.ammoStacks = component.getAmmoStacks();
        this.requiresText = Component.translatable("tooltip.mcsp.requires")
                .withStyle(ChatFormatting.YELLOW);
    }

    @Override
    public int getHeight() {
        // 18 pixels per row; an empty list gives 0 height.
        return (18 * ammoStacks.size());
    }

    @Override
    public int getWidth(Font font) {
        int maxWidth = 0;
        for (ItemStack stack : ammoStacks) {
            // Width is 18 for the icon, the label, a 4-pixel gap, then the name; the widest name
            // decides the total.
            int width = (18 + font.width(requiresText) + 4 + font.width(stack.getHoverName()));
            maxWidth = Math.max(maxWidth, width);
        }
        return maxWidth;
    }

    @Override
    public void renderImage(Font font, int x, int y, GuiGraphics guiGraphics) {
        for (int i = 0; i < ammoStacks.size(); i++) {
            ItemStack stack = ammoStacks.get(i);
            // Text is drawn 4 pixels lower than the icon so it sits near the middle of the
            // 16-pixel item.
            int rowY = y + (i * 18);
            guiGraphics.renderItem(stack, x, rowY);
            guiGraphics.drawString(font, requiresText, x + 18, rowY + 4, 0xFFFFFF);
            // The name is copied before styling so the stack's own hover name component isn't
            // changed.
            guiGraphics.drawString(font, stack.getHoverName().copy().withStyle(ChatFormatting.WHITE),
                    x + 18 + font.width(requiresText) + 4, rowY + 4, 0xFFFFFF);
        }
    }
}
