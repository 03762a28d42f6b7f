// Stand-in for Minecraft's ClientTextTooltip: one text line of a tooltip.
package net.minecraft.client.gui.screens.inventory.tooltip;

import net.minecraft.client.gui.Font;
import net.minecraft.network.chat.FormattedText;

public record ClientTextTooltip(FormattedText text) implements ClientTooltipComponent {
    @Override
    public int getHeight() {
        return 10;
    }

    @Override
    public int getWidth(Font font) {
        return font.width(text);
    }
}
