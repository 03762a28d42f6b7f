// Stand-in for the vehicle mod's OBBRenderer: draws oriented boxes as lines; each box drawn is kept with its colour.
package com.atsuishio.superbwarfare.client.renderer.special;

import com.atsuishio.superbwarfare.tools.OBB;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.world.entity.Entity;

import org.joml.Vector3d;

public class OBBRenderer {
    public static final OBBRenderer INSTANCE = new OBBRenderer();
    private final List<DrawnObb> drawn = new ArrayList<>();

    public void render(Entity entity, List<OBB> obbs, PoseStack poseStack, VertexConsumer buffer,
            float red, float green, float blue, float alpha, float partialTicks) {
        for (OBB obb : obbs) {
            for (int corner = 0; corner < 8; corner++) {
                Vector3d local = new Vector3d((corner & 1) == 0 ? -1 : 1, (corner & 2) == 0 ? -1 : 1, (corner & 4) == 0 ? -1 : 1).mul(obb.extents);
                Vector3d world = obb.rotation.transform(local).add(obb.center);
                buffer.addVertex((float) world.x, (float) world.y, (float) world.z).setColor(red, green, blue, alpha);
            }
            drawn.add(new DrawnObb(entity, new Vector3d(obb.center), red, green, blue, alpha));
        }
    }

    /** Boxes drawn so far. */
    public List<DrawnObb> drawn() {
        return drawn;
    }

    public record DrawnObb(Entity entity, Vector3d center, float red, float green, float blue, float alpha) {
    }
}
