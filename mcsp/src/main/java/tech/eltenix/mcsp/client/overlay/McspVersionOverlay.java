package tech.eltenix.mcsp.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.LayeredDraw;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.fml.ModList;

/**
 * Client-only HUD overlay: the logo in the top-left corner and the mod version in the top-right
 * corner at 80% scale.
 */
@OnlyIn(Dist.CLIENT)
public class McspVersionOverlay implements LayeredDraw.Layer {
    
    public static final String ID = "mcsp_version";
    /**
     * ARGB with alpha 0x80, so the text is drawn at about half opacity.
     */
    private static final int TRANSPARENT_WHITE = 0x80FFFFFF;

    private static final String MOD_ID = "mcsp";
    
    // Путь к текстуре логотипа
    private static final ResourceLocation LOGO_TEXTURE = ResourceLocation.fromNamespaceAndPath("mcsp", "textures/item/ebatb_ty_daun.png");
    
    // Размеры логотипа на HUD
    private static final int LOGO_WIDTH = 32;
    /**
     * The texture is drawn at exactly this size, so the image file is expected to match these
     * dimensions.
     */
    private static final int LOGO_HEIGHT = 22;
    
    // Переменная для хранения уровня прозрачности (0.0 - 1.0)
    private static float overlayTransparency = 0.9f; // По умолчанию 90% непрозрачность
    
    @Override
    public void render(GuiGraphics graphics, DeltaTracker deltaTracker) {
        // Skips drawing while there is no player, for example on the title screen before a world
        // is loaded.
        Minecraft mc = Minecraft.getInstance();
        
        // Не отрисовываем если игрок не в мире
        if (mc.player == null) {
            return;
        }
        
        // Позиция логотипа в левом верхнем углу с отступом
        int x = 10;
        int y = 10;
        
        // Включаем blend для поддержки прозрачности
        RenderSystem.enableBlend();
        // Blending must be on before the texture is drawn, or the alpha from setShaderColor has no
        // visible effect.
        RenderSystem.defaultBlendFunc();
        
        // Устанавливаем прозрачность с учетом настройки
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, overlayTransparency);
        
        // Рисуем логотип
        graphics.blit(LOGO_TEXTURE, x, y, 0.0f, 0.0f, LOGO_WIDTH, LOGO_HEIGHT, LOGO_WIDTH, LOGO_HEIGHT);
        
        // Сбрасываем цвет к стандартному
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Resets the shader color to opaque white and turns blending off again, so overlays drawn
        // after this one are not tinted or faded by this alpha.
        RenderSystem.disableBlend();

        String ver = ModList.get().getModContainerById(MOD_ID)
                .map(container -> container.getModInfo().getVersion().toString())
                .orElse("BETA");

        String text = "MCSP BETA " + ver;

        int padding = 2;

        // The width is measured at full scale and multiplied by 0.8, so the right edge lines up
        // after scaling.
        int textWidth = (int) (mc.font.width(text) * 0.8f);

        int textX = graphics.guiWidth() - textWidth - padding;
        int textY = padding;

        // Scale the pose down and then divide the draw position by 0.8, so the text lands at the
        // on-screen x and y. For example, x=100 is drawn at 125, which shows at 100.
        graphics.pose().scale(0.8f, 0.8f, 1.0f);
        graphics.drawString(mc.font, text, (int)(textX / 0.8f), (int)(textY / 0.8f), TRANSPARENT_WHITE);
        // This reverses the earlier scale instead of using push and pop. Any return or exception
        // between the two calls would leave the pose scaled.
        graphics.pose().scale(1 / 0.8f, 1 / 0.8f, 1.0f);
    }
    
    /**
     * Метод для установки уровня прозрачности оверлея
     * @param transparency значение от 0.0 (полностью прозрачный) до 1.0 (полностью непрозрачный)
     */
    public static void setOverlayTransparency(float transparency) {
        // Clamps to 0.0–1.0 so the alpha passed to setShaderColor stays in range; 1.5 becomes 1.0
        // and -0.2 becomes 0.0. NaN passes through unchanged.
        overlayTransparency = Math.max(0.0f, Math.min(1.0f, transparency));
    }
}
