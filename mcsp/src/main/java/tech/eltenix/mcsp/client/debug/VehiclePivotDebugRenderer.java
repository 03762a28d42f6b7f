package tech.eltenix.mcsp.client.debug;

import com.atsuishio.superbwarfare.data.gun.GunData;
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.List;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4d;
import org.joml.Vector4d;

/**
 * Debug overlay drawing small wireframe boxes at each vehicle's pivots, muzzles and terrain probe
 * points.
 */
@OnlyIn(Dist.CLIENT)
public class VehiclePivotDebugRenderer {

    /**
     * Plain static flag flipped by toggle(); read every frame on the render thread.
     */
    public static boolean enabled = false;
    private static final float BOX_SIZE = 0.1f;

    @SubscribeEvent
    public static void onRenderLevel(RenderLevelStageEvent event) {
        if (!enabled) return;
        // Drawing after entities keeps the boxes over the vehicles already rendered this frame.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) return;

        Minecraft mc = Minecraft.getInstance();
        // No player or level means no world is loaded, so there is nothing to draw.
        if (mc.player == null || mc.level == null) return;

        Vec3 camPos = event.getCamera().getPosition();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.renderBuffers().bufferSource();

        poseStack.pushPose();
        // Shifts world coordinates into camera-relative space, since the pose stack is
        // camera-relative.
        poseStack.translate(-camPos.x, -camPos.y, -camPos.z);

        for (Entity entity : mc.level.entitiesForRendering()) {
            if (entity instanceof VehicleEntity vehicle) {
                renderVehiclePivots(vehicle, poseStack, buffer, event.getPartialTick().getGameTimeDeltaPartialTick(false));
            }
        }

        // Pop must match the push above, or the camera shift leaks into later rendering.
        poseStack.popPose();
        // Flushes the batched line vertices now instead of waiting for the next batch end.
        buffer.endBatch();
    }

    private static void renderVehiclePivots(VehicleEntity vehicle, PoseStack poseStack, MultiBufferSource buffer, float partialTick) {
        VertexConsumer lines = buffer.getBuffer(RenderType.lines());

        // Colours: white entity position, red turret, orange barrel, green gun, cyan gun barrel,
        // magenta shoot positions, yellow terrain points.
        renderPivotBox(poseStack, lines, vehicle.position(), 1.0f, 1.0f, 1.0f);

        Vec3 turretWorld = getTransformedPos(vehicle.getTurretTransform(partialTick));
        renderPivotBox(poseStack, lines, turretWorld, 1.0f, 0.0f, 0.0f);

        Vec3 barrelWorld = getTransformedPos(vehicle.getBarrelTransform(partialTick));
        renderPivotBox(poseStack, lines, barrelWorld, 1.0f, 0.5f, 0.0f);

        if (vehicle.hasPassengerWeaponStation()) {
            Vec3 gunWorld = getTransformedPos(vehicle.getGunTransform(partialTick));
            renderPivotBox(poseStack, lines, gunWorld, 0.0f, 1.0f, 0.0f);
            Vec3 gunBarrelWorld = getTransformedPos(vehicle.getPassengerWeaponStationBarrelTransform(partialTick));
            renderPivotBox(poseStack, lines, gunBarrelWorld, 0.0f, 1.0f, 1.0f);
        }

        for (Map.Entry<String, GunData> entry : vehicle.getGunDataMap().entrySet()) {
            GunData gunData = entry.getValue();
            // Entries with null gun data are skipped, so only guns that have data get a muzzle
            // marker.
            if (gunData != null) {
                Vec3 shootPos = vehicle.getShootPos(entry.getKey(), partialTick);
                renderPivotBox(poseStack, lines, shootPos, 1.0f, 0.0f, 1.0f);
            }
        }

        List<Vec3> terrainCompat = vehicle.data().compute().terrainCompat;
        // Vehicles without terrain compat points skip this step.
        if (terrainCompat != null) {
            Matrix4d vehicleTransform = vehicle.getVehicleTransform(partialTick);
            for (Vec3 localPos : terrainCompat) {
                Vec3 worldPos = transformLocalToWorld(vehicleTransform, localPos);
                renderPivotBox(poseStack, lines, worldPos, 1.0f, 1.0f, 0.0f);
            }
        }
    }

    /**
     * Uses w = 1 so the matrix translation applies; e.g. a pure translation of (2,0,0) maps local
     * (1,0,0) to (3,0,0).
     */
    private static Vec3 transformLocalToWorld(Matrix4d transform, Vec3 localPos) {
        Vector4d pos = new Vector4d(localPos.x, localPos.y, localPos.z, 1.0);
        transform.transform(pos);
        return new Vec3(pos.x, pos.y, pos.z);
    }

    /**
     * The transform's origin is its pivot, so transforming (0,0,0,1) gives the world translation.
     */
    private static Vec3 getTransformedPos(Matrix4d transform) {
        Vector4d pos = new Vector4d(0, 0, 0, 1);
        transform.transform(pos);
        return new Vec3(pos.x, pos.y, pos.z);
    }

    /**
     * BOX_SIZE is a half-extent, so each box is 0.2 blocks wide centred on pos.
     */
    private static void renderPivotBox(PoseStack poseStack, VertexConsumer consumer, Vec3 pos, float r, float g, float b) {
        AABB box = new AABB(
                pos.x - BOX_SIZE, pos.y - BOX_SIZE, pos.z - BOX_SIZE,
                pos.x + BOX_SIZE, pos.y + BOX_SIZE, pos.z + BOX_SIZE
        );
        LevelRenderer.renderLineBox(poseStack, consumer, box, r, g, b, 1.0f);
    }

    public static void toggle() {
        enabled = !enabled;
    }
}
