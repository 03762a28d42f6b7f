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
        this.requiresText = Component.m_237115_("tooltip.mcsp.requires")
                .m_130940_(ChatFormatting.YELLOW);
    }

    @Override
    public int m_142103_() {
        // 18 pixels per row; an empty list gives 0 height.
        return (18 * ammoStacks.size());
    }

    @Override
    public int m_142069_(Font font) {
        int maxWidth = 0;
        for (ItemStack stack : ammoStacks) {
            // Width is 18 for the icon, the label, a 4-pixel gap, then the name; the widest name
            // decides the total.
            int width = (18 + font.m_92852_(requiresText) + 4 + font.m_92852_(stack.m_41786_()));
            maxWidth = Math.max(maxWidth, width);
        }
        return maxWidth;
    }

    @Override
    public void m_183452_(Font font, int x, int y, GuiGraphics guiGraphics) {
        for (int i = 0; i < ammoStacks.size(); i++) {
            ItemStack stack = ammoStacks.get(i);
            // Text is drawn 4 pixels lower than the icon so it sits near the middle of the
            // 16-pixel item.
            int rowY = y + (i * 18);
            guiGraphics.m_280480_(stack, x, rowY);
            guiGraphics.m_280430_(font, requiresText, x + 18, rowY + 4, 0xFFFFFF);
            // The name is copied before styling so the stack's own hover name component isn't
            // changed.
            guiGraphics.m_280430_(font, stack.m_41786_().m_6881_().m_130940_(ChatFormatting.WHITE),
                    x + 18 + font.m_92852_(requiresText) + 4, rowY + 4, 0xFFFFFF);
        }
    }
}
