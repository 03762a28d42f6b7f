package tech.eltenix.mcsp.client.screen;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Inventory;

import org.jetbrains.annotations.NotNull;

import tech.eltenix.mcsp.menu.Tos1aMenu;

/**
 * Container screen reusing the vanilla chest texture, cut down to one slot row plus the player
 * inventory.
 */
public class Tos1aScreen extends AbstractContainerScreen<Tos1aMenu> {

    private static final ResourceLocation TEXTURE =
            ResourceLocation.withDefaultNamespace("textures/gui/container/generic_54.png");

    public Tos1aScreen(Tos1aMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 176 wide matches the chest texture; 132 tall is the 35-pixel top part plus the 97-pixel
        // inventory part.
        this.imageWidth = 176;
        this.imageHeight = 132;
        // Inventory label sits 39 pixels down, just under the single slot row.
        this.inventoryLabelY = 39;
        this.titleLabelY = 6;
    }

    @Override
    protected void renderBg(@NotNull GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        int x = (this.width - this.imageWidth) / 2;
        int y = (this.height - this.imageHeight) / 2;

        // Top slot row of the chest texture, followed by the player inventory section
        pGuiGraphics.blit(TEXTURE, x, y, 0, 0, this.imageWidth, 35);
        // Source v = 125 skips the chest's extra slot rows and lands on the player inventory
        // section, joined at y + 35.
        pGuiGraphics.blit(TEXTURE, x, y + 35, 0, 125, this.imageWidth, 97);
    }

    @Override
    public void render(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Background first, then slots and items, then the hover tooltip on top.
        this.renderBackground(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        super.render(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        this.renderTooltip(pGuiGraphics, pMouseX, pMouseY);
    }
}
