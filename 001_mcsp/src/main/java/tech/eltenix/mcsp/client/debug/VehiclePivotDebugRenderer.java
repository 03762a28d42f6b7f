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
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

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

        Minecraft mc = Minecraft.m_91087_();
        // No player or level means no world is loaded, so there is nothing to draw.
        if (mc.f_91074_ == null || mc.f_91073_ == null) return;

        Vec3 camPos = event.getCamera().m_90583_();
        PoseStack poseStack = event.getPoseStack();
        MultiBufferSource.BufferSource buffer = mc.m_91269_().m_110104_();

        poseStack.m_85836_();
        // Shifts world coordinates into camera-relative space, since the pose stack is
        // camera-relative.
        poseStack.m_85837_(-camPos.f_82479_, -camPos.f_82480_, -camPos.f_82481_);

        for (Entity entity : mc.f_91073_.m_104735_()) {
            if (entity instanceof VehicleEntity vehicle) {
                renderVehiclePivots(vehicle, poseStack, buffer, event.getPartialTick());
            }
        }

        // Pop must match the push above, or the camera shift leaks into later rendering.
        poseStack.m_85849_();
        // Flushes the batched line vertices now instead of waiting for the next batch end.
        buffer.m_109911_();
    }

    private static void renderVehiclePivots(VehicleEntity vehicle, PoseStack poseStack, MultiBufferSource buffer, float partialTick) {
        VertexConsumer lines = buffer.m_6299_(RenderType.m_110504_());

        // Colours: white entity position, red turret, orange barrel, green gun, cyan gun barrel,
        // magenta shoot positions, yellow terrain points.
        renderPivotBox(poseStack, lines, vehicle.m_20182_(), 1.0f, 1.0f, 1.0f);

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
        Vector4d pos = new Vector4d(localPos.f_82479_, localPos.f_82480_, localPos.f_82481_, 1.0);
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
                pos.f_82479_ - BOX_SIZE, pos.f_82480_ - BOX_SIZE, pos.f_82481_ - BOX_SIZE,
                pos.f_82479_ + BOX_SIZE, pos.f_82480_ + BOX_SIZE, pos.f_82481_ + BOX_SIZE
        );
        LevelRenderer.m_109646_(poseStack, consumer, box, r, g, b, 1.0f);
    }

    public static void toggle() {
        enabled = !enabled;
    }
}
