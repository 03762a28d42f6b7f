/*
 * Draws one centered line of text on the HUD while the local player rides a Tos1aEntity. It reads
 * the loaded-shell count from that entity again on every call.
 */
package tech.eltenix.mcsp.client.overlay;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import tech.eltenix.mcsp.entity.Tos1aEntity;

/**
 * Tos1a 乘员 HUD
 * 乘坐 TOS-1A 时在准星下方显示已装填的火箭数 / 21
 */
@OnlyIn(Dist.CLIENT)
public final class Tos1aHudOverlay {

    /**
     * Only the static render method is used, so the private constructor stops instances from being
     * made.
     */
    private Tos1aHudOverlay() {}

    /**
     * Called once per HUD draw; deltaTracker is not read, because the text needs no interpolation.
     */
    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        // Draws nothing at all when there is no local player or when the entity the player
        // directly rides is not a Tos1aEntity; the pattern binds tos for the count below.
        if (player == null || !(player.getVehicle() instanceof Tos1aEntity tos)) return;

        // On the client the count comes from the synced LOADED_AMMO list.
        Component text = Component.literal("TOS-1A " + tos.countLoadedShells() + " / " + Tos1aEntity.SHELL_COUNT);
        // Centers the text horizontally: with a 480-wide GUI and 100-pixel text, x = (480 - 100) /
        // 2 = 190, and integer division drops any odd half pixel.
        int x = (guiGraphics.guiWidth() - mc.font.width(text)) / 2;
        // Vertical middle plus 15 GUI pixels; with a height of 270, y = 135 + 15 = 150.
        int y = guiGraphics.guiHeight() / 2 + 15;
        // White text, drawn without a drop shadow because the last argument is false.
        guiGraphics.drawString(mc.font, text, x, y, 0xFFFFFF, false);
    }
}
