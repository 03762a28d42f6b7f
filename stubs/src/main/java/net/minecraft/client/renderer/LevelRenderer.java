// Stand-in for Minecraft's LevelRenderer: line boxes are not drawn but kept, at their pose-transformed position.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;

public class LevelRenderer {
    private static final List<DrawnBox> BOXES = new ArrayList<>();

    /**
     * The consumer is ignored and nothing is drawn here, unlike Minecraft, which writes the box's
     * edges to it as line vertices.
     */
    public static void renderLineBox(PoseStack poseStack, VertexConsumer consumer, AABB box, float red, float green, float blue, float alpha) {
        Vector3f min = poseStack.transform((float) box.minX, (float) box.minY, (float) box.minZ);
        Vector3f max = poseStack.transform((float) box.maxX, (float) box.maxY, (float) box.maxZ);
        BOXES.add(new DrawnBox(new AABB(min.x, min.y, min.z, max.x, max.y, max.z), red, green, blue, alpha));
    }

    /** Boxes drawn so far. */
    public static List<DrawnBox> drawnBoxes() {
        return BOXES;
    }

    public record DrawnBox(AABB box, float red, float green, float blue, float alpha) {
    }
}
