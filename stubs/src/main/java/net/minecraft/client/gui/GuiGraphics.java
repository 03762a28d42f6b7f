// Stand-in for Minecraft's GuiGraphics: nothing is rasterised; drawn text, items and textures are kept with their
// on-screen positions (after the pose) so a run can show them.
package net.minecraft.client.gui;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTextTooltip;
import net.minecraft.client.gui.screens.inventory.tooltip.ClientTooltipComponent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.FormattedText;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.neoforged.neoforge.client.ClientHooks;

import org.joml.Vector3f;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final List<DrawnText> texts = new ArrayList<>();
    private final List<DrawnItem> items = new ArrayList<>();
    private final List<DrawnTexture> textures = new ArrayList<>();
    private final float[] color = {1F, 1F, 1F, 1F};

    public GuiGraphics(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public int guiWidth() {
        return minecraft.getWindow().getGuiScaledWidth();
    }

    public int guiHeight() {
        return minecraft.getWindow().getGuiScaledHeight();
    }

    public PoseStack pose() {
        return pose;
    }

    public void setColor(float r, float g, float b, float a) {
        // The colour is kept only in this array, whereas Minecraft sets the shader colour; blit
        // here takes its alpha from RenderSystem instead.
        color[0] = r;
        color[1] = g;
        color[2] = b;
        color[3] = a;
    }

    public int drawString(Font font, String text, int x, int y, int rgb) {
        return drawString(font, text, x, y, rgb, true);
    }

    /**
     * dropShadow is ignored and one entry is recorded, whereas Minecraft also draws a shadow copy
     * when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int rgb, boolean dropShadow) {
        Vector3f at = pose.transform(x, y, 0);
        texts.add(new DrawnText(text, at.x, at.y, rgb, color[3]));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int rgb) {
        return drawString(font, text.getString(), x, y, rgb, true);
    }

    public int drawString(Font font, Component text, int x, int y, int rgb, boolean dropShadow) {
        return drawString(font, text.getString(), x, y, rgb, dropShadow);
    }

    public void renderItem(ItemStack stack, int x, int y) {
        Vector3f at = pose.transform(x, y, 0);
        items.add(new DrawnItem(stack, at.x, at.y));
    }

    public void renderFakeItem(ItemStack stack, int x, int y) {
        renderItem(stack, x, y);
    }

    public void blit(ResourceLocation texture, int x, int y, int u, int v, int width, int height) {
        blit(texture, x, y, u, v, width, height, 256, 256);
    }

    public void blit(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        // u, v and the texture size are ignored; only the on-screen position, size and alpha are
        // kept.
        Vector3f at = pose.transform(x, y, 0);
        textures.add(new DrawnTexture(texture, at.x, at.y, width, height, RenderSystem.getShaderColor()[3]));
    }

    /** Draws an item's tooltip the way the game does: its lines and the components mods gather for it. */
    public void renderTooltip(Font font, ItemStack stack, int mouseX, int mouseY) {
        List<FormattedText> lines = new ArrayList<>(stack.getTooltipLines(net.minecraft.world.item.Item.TooltipContext.EMPTY, minecraft.player,
                net.minecraft.world.item.TooltipFlag.NORMAL));
        // No background box is drawn, unlike Minecraft.
        int y = mouseY - 12;
        for (ClientTooltipComponent component : ClientHooks.gatherTooltipComponents(stack, lines, mouseX, guiWidth(), guiHeight(), font)) {
            if (component instanceof ClientTextTooltip text) {
                drawString(font, text.text().getString(), mouseX + 12, y, 0xFFFFFF);
            }
            component.renderImage(font, mouseX + 12, y, this);
            y += component.getHeight();
        }
    }

    public List<DrawnText> drawnTexts() {
        return texts;
    }

    public List<DrawnItem> drawnItems() {
        return items;
    }

    public List<DrawnTexture> drawnTextures() {
        return textures;
    }

    public record DrawnText(String text, float x, float y, int color, float alpha) {
    }

    public record DrawnItem(ItemStack stack, float x, float y) {
    }

    public record DrawnTexture(ResourceLocation texture, float x, float y, int width, int height, float alpha) {
    }
}
