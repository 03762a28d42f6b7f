/*
 * Labels the barrel of a nearby Tos1aEntity that the crosshair points at. It draws the loaded
 * shell's icon and name, or an empty-barrel hint, at the barrel's front on screen. render first
 * picks the closest aimed-at vehicle through findLookingTos1a, then asks that vehicle for the
 * aimed barrel index. It reads that barrel's load from synced entity data and projects the barrel
 * front with canSee and worldToScreen. Nothing is drawn while the player sits in a Tos1a, when no
 * barrel is aimed at, or when the barrel front is more than four blocks from the eyes.
 */
package tech.eltenix.mcsp.client.overlay;

import com.atsuishio.superbwarfare.tools.OBB;
import com.atsuishio.superbwarfare.tools.VectorToolKt;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

import tech.eltenix.mcsp.entity.Tos1aEntity;
import tech.eltenix.mcsp.init.ModItems;

/**
 * Tos1a 炮管锁定渲染器
 * <p>
 * - 找到准星指向的炮管，计算其前端位置
 * - 用 canSee / worldToScreen 投影到屏幕
 * - 在投影位置渲染物品图标 + 名称，空炮管则显示提示文字
 */
@OnlyIn(Dist.CLIENT)
public final class Tos1aBarrelOverlay {

    /**
     * One shared icon stack: every non-negative ammo type is shown as these shells.
     */
    private static final ItemStack MLRS = ModItems.MLRS_SHELLS.get().getDefaultInstance();

    private static final double MAX_DISPLAY_DISTANCE = 4.0;
    /**
     * Amount by which the player's bounding box grows on each side when gathering candidate
     * vehicles.
     */
    private static final double SEARCH_RADIUS = 12.0;

    private Tos1aBarrelOverlay() {}

    public static void render(GuiGraphics guiGraphics, DeltaTracker deltaTracker) {
        Minecraft mc = Minecraft.getInstance();
        Player player = mc.player;
        if (player == null) return;

        // 自己在车里时不渲染
        if (player.getVehicle() instanceof Tos1aEntity) return;

        float partialTick = deltaTracker.getGameTimeDeltaPartialTick(false);

        // 查找准星指向的 Tos1a 实体
        Tos1aEntity tos = findLookingTos1a(player);
        if (tos == null) return;

        // 获取准星指向的炮管
        int shellIndex = tos.getLookingShellIndex(player);
        if (shellIndex < 0) return;

        // 获取炮弹信息：负数表示空
        List<Integer> items = tos.getEntityData().get(Tos1aEntity.LOADED_AMMO);
        int type = items.get(shellIndex);
        // A negative entry marks an empty barrel, which switches the label to the translated empty
        // hint.
        ItemStack stack = type >= 0 ? MLRS : ItemStack.EMPTY;

        OBB obb = tos.barrelOBB[shellIndex];

        // 炮管前端位置：OBB 中心沿炮管方向反向偏移半长
        Vec3 center = OBB.vector3dToVec3(obb.center);
        Vec3 barrelDir = tos.getBarrelVector(partialTick);
        // Moves from the box center back along the barrel by its half-length; e.g. center (0,0,0),
        // direction (0,0,1) and half-length 1.5 give (0,0,-1.5).
        Vec3 pos = center.subtract(barrelDir.scale(obb.extents().z));

        if (pos.distanceTo(player.getEyePosition()) > MAX_DISPLAY_DISTANCE) return;
        if (!VectorToolKt.canSee(pos)) return;

        Vec3 point = VectorToolKt.worldToScreen(pos);
        Component component = stack.isEmpty() ? Component.translatable("tips.superbwarfare.barrel_empty") : stack.getHoverName();

        PoseStack poseStack = guiGraphics.pose();
        poseStack.pushPose();

        float x = (float) point.x;
        float y = (float) point.y;

        if (stack.isEmpty()) {
            int width = mc.font.width(component);
            poseStack.translate(x - width / 2f, y, 0);
            guiGraphics.drawString(mc.font, component, 0, 0, 0xFFFFFFFF, false);
        } else {
            // Adds 20 pixels for the item icon so that icon and name are centered together. For
            // example, a 60-pixel name makes the group 80 pixels wide, so it starts 40 pixels left
            // of the projected point.
            int width = mc.font.width(component) + 20;
            poseStack.translate(x - width / 2f, y, 0);
            guiGraphics.renderFakeItem(stack, 0, 0);
            // Moves the name to the right of the icon and 4 pixels down.
            poseStack.translate(20f, 4f, 0);
            guiGraphics.drawString(mc.font, component, 0, 0, 0xFFFFFFFF, false);
        }

        poseStack.popPose();
    }

    /**
     * 查找准星下最近的 Tos1a。条件：
     * 1. 玩家瞄准至少一个炮管
     * 2. 取距离玩家眼睛最近的炮管所属车辆
     */
    private static Tos1aEntity findLookingTos1a(Player player) {
        // Ranks candidates by squared distance from the eyes to the aimed barrel's box center.
        // Squared distance sorts the same as true distance without taking a square root.
        AABB searchBox = player.getBoundingBox().inflate(SEARCH_RADIUS);
        Tos1aEntity closest = null;
        double closestDist = Double.MAX_VALUE;

        for (Tos1aEntity tos : player.level().getEntitiesOfClass(Tos1aEntity.class, searchBox)) {
            int index = tos.getLookingShellIndex(player);
            if (index < 0) continue;

            OBB obb = tos.barrelOBB[index];
            Vec3 pos = OBB.vector3dToVec3(obb.center);
            double dist = pos.distanceToSqr(player.getEyePosition());
            if (dist < closestDist) {
                closestDist = dist;
                closest = tos;
            }
        }
        return closest;
    }
}
