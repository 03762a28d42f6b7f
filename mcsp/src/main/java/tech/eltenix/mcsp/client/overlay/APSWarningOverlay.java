/*
 * Shows one timed warning text on the HUD that fades out, and only while the local player rides a
 * vehicle. show stores the message and start time in static fields, and render reads them each
 * frame. render drops the message once its time is up, so a new show call simply replaces the
 * current one.
 */
package tech.eltenix.mcsp.client.overlay;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

/**
 * APS 警告覆盖层
 * 玩家乘坐载具时在屏幕中央下方显示警告文字，带淡出效果
 */
@OnlyIn(Dist.CLIENT)
public final class APSWarningOverlay {

    private static Component message;
    private static long showTime;
    private static int duration; // ms

    private APSWarningOverlay() {}

    public static void show(Component msg, int durationTicks) {
        message = msg;
        showTime = System.currentTimeMillis();
        // Converts game ticks to milliseconds at 50 ms per tick, e.g. 40 ticks gives 2000 ms.
        duration = durationTicks * 50;
    }

    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        if (message == null) return;

        long elapsed = System.currentTimeMillis() - showTime;
        // The timer keeps running while the player is out of a vehicle, so the message can expire
        // without being seen.
        if (elapsed > duration) {
            message = null;
            return;
        }

        Minecraft minecraft = Minecraft.getInstance();
        Player player = minecraft.player;
        if (player == null || !(player.getVehicle() instanceof VehicleEntity)) return;

        float progress = (float) elapsed / duration;
        // The fade is linear: with a 2000 ms duration, 500 ms elapsed gives alpha 0.75.
        float alpha = Mth.clamp(1.0f - progress, 0.0f, 1.0f);

        int screenWidth = guiGraphics.guiWidth();
        int screenHeight = guiGraphics.guiHeight();
        int textWidth = minecraft.font.width(message);
        int x = (screenWidth - textWidth) / 2;
        int y = screenHeight / 2 + 30;

        // 使用 color alpha 实现淡出
        guiGraphics.setColor(1.0f, 1.0f, 1.0f, alpha);
        guiGraphics.drawString(minecraft.font, message, x, y, 0xFFFFFF, false);
        // Restores the opaque color so HUD drawing after this is not faded.
        guiGraphics.setColor(1.0f, 1.0f, 1.0f, 1.0f);
    }
}
