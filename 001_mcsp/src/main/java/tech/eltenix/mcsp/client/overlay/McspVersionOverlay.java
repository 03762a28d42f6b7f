package tech.eltenix.mcsp.client.overlay;

import com.mojang.blaze3d.systems.RenderSystem;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;

@OnlyIn(Dist.CLIENT)
public class McspVersionOverlay implements IGuiOverlay {
    
    public static final String ID = "mcsp_version";
    
    // Путь к текстуре логотипа
    private static final ResourceLocation LOGO_TEXTURE = new ResourceLocation("mcsp", "textures/item/ebatb_ty_daun.png");
    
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
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        // Skips drawing while there is no player, for example on the title screen before a world
        // is loaded.
        Minecraft mc = Minecraft.m_91087_();
        
        // Не отрисовываем если игрок не в мире
        if (mc.f_91074_ == null) {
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
        graphics.m_280163_(LOGO_TEXTURE, x, y, 0.0f, 0.0f, LOGO_WIDTH, LOGO_HEIGHT, LOGO_WIDTH, LOGO_HEIGHT);
        
        // Сбрасываем цвет к стандартному
        RenderSystem.setShaderColor(1.0f, 1.0f, 1.0f, 1.0f);
        // Resets the shader color to opaque white and turns blending off again, so overlays drawn
        // after this one are not tinted or faded by this alpha.
        RenderSystem.disableBlend();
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
