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
            new ResourceLocation("textures/gui/container/generic_54.png");

    public Tos1aScreen(Tos1aMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        // 176 wide matches the chest texture; 132 tall is the 35-pixel top part plus the 97-pixel
        // inventory part.
        this.f_97726_ = 176;
        this.f_97727_ = 132;
        // Inventory label sits 39 pixels down, just under the single slot row.
        this.f_97731_ = 39;
        this.f_97729_ = 6;
    }

    @Override
    protected void m_7286_(@NotNull GuiGraphics pGuiGraphics, float pPartialTick, int pMouseX, int pMouseY) {
        int x = (this.f_96543_ - this.f_97726_) / 2;
        int y = (this.f_96544_ - this.f_97727_) / 2;

        // Top slot row of the chest texture, followed by the player inventory section
        pGuiGraphics.m_280218_(TEXTURE, x, y, 0, 0, this.f_97726_, 35);
        // Source v = 125 skips the chest's extra slot rows and lands on the player inventory
        // section, joined at y + 35.
        pGuiGraphics.m_280218_(TEXTURE, x, y + 35, 0, 125, this.f_97726_, 97);
    }

    @Override
    public void m_88315_(@NotNull GuiGraphics pGuiGraphics, int pMouseX, int pMouseY, float pPartialTick) {
        // Background first, then slots and items, then the hover tooltip on top.
        this.m_280273_(pGuiGraphics);
        super.m_88315_(pGuiGraphics, pMouseX, pMouseY, pPartialTick);
        this.m_280072_(pGuiGraphics, pMouseX, pMouseY);
    }
}
