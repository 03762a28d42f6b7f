package tech.eltenix.mcsp.client.overlay;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.gui.overlay.ForgeGui;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.fml.ModList;

/**
 * Client-only HUD overlay that draws the mod version in the top-right corner at 80% scale.
 */
@OnlyIn(Dist.CLIENT)
public class McspVersionOverlay implements IGuiOverlay {

    public static final String ID = "mcsp_version";
    /**
     * ARGB with alpha 0x80, so the text is drawn at about half opacity.
     */
    private static final int TRANSPARENT_WHITE = 0x80FFFFFF;

    private static final String MOD_ID = "mcsp";


    @Override
    public void render(ForgeGui gui, GuiGraphics graphics, float partialTick, int screenWidth, int screenHeight) {
        Minecraft minecraft = Minecraft.m_91087_();

        // Skip drawing while there is no player, for example on the title screen.
        if (minecraft.f_91074_ == null) {
            return;
        }

        String ver = ModList.get().getModContainerById(MOD_ID)
                .map(mc -> mc.getModInfo().getVersion().toString())
                .orElse("BETA");

        String text = "MCSP BETA " + ver;

        int padding = 2;

        // The width is measured at full scale and multiplied by 0.8, so the right edge lines up
        // after scaling.
        int textWidth = (int) (minecraft.f_91062_.m_92895_(text) * 0.8f);

        int x = screenWidth - textWidth - padding;
        int y = padding;

        // Scale the pose down and then divide the draw position by 0.8, so the text lands at the
        // on-screen x and y. For example, x=100 is drawn at 125, which shows at 100.
        graphics.m_280168_().m_85841_(0.8f, 0.8f, 1.0f);
        graphics.m_280488_(minecraft.f_91062_, text, (int)(x / 0.8f), (int)(y / 0.8f), TRANSPARENT_WHITE);
        // This reverses the earlier scale instead of using push and pop. Any return or exception
        // between the two calls would leave the pose scaled.
        graphics.m_280168_().m_85841_(1 / 0.8f, 1 / 0.8f, 1.0f);
    }
}
