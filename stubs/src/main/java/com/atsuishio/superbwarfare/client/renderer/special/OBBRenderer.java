// Stand-in for the vehicle mod's OBBRenderer: nothing is drawn; each oriented box asked for is kept with its colour.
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
