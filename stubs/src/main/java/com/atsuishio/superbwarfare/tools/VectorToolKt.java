// Stand-in for the vehicle mod's screen projection helpers: projects through the client camera (70 degree
// vertical field of view) onto the GUI-scaled window.
package com.atsuishio.superbwarfare.tools;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.world.phys.Vec3;

public final class VectorToolKt {
    private VectorToolKt() {
    }

    /** Camera-space x (right), y (up) and z (forward) of a world point. */
    private static double[] toCamera(Vec3 pos) {
        Camera camera = Minecraft.getInstance().gameRenderer.getMainCamera();
        Vec3 forward = Vec3.directionFromRotation(camera.getXRot(), camera.getYRot());
        Vec3 up0 = new Vec3(0, 1, 0);
        Vec3 right = new Vec3(forward.y * up0.z - forward.z * up0.y, forward.z * up0.x - forward.x * up0.z, forward.x * up0.y - forward.y * up0.x).normalize();
        Vec3 up = new Vec3(right.y * forward.z - right.z * forward.y, right.z * forward.x - right.x * forward.z, right.x * forward.y - right.y * forward.x);
        Vec3 rel = pos.subtract(camera.getPosition());
        return new double[]{rel.dot(right), rel.dot(up), rel.dot(forward)};
    }

    private static double[] toNdc(Vec3 pos) {
        Minecraft mc = Minecraft.getInstance();
        double[] c = toCamera(pos);
        double tan = Math.tan(Math.toRadians(mc.gameRenderer.getFov()) / 2);
        double aspect = (double) mc.getWindow().getGuiScaledWidth() / mc.getWindow().getGuiScaledHeight();
        return new double[]{c[0] / (c[2] * tan * aspect), c[1] / (c[2] * tan), c[2]};
    }

    public static boolean canSee(Vec3 pos) {
        double[] ndc = toNdc(pos);
        return ndc[2] > 0 && Math.abs(ndc[0]) <= 1 && Math.abs(ndc[1]) <= 1;
    }

    public static Vec3 worldToScreen(Vec3 pos) {
        Minecraft mc = Minecraft.getInstance();
        double[] ndc = toNdc(pos);
        return new Vec3((ndc[0] + 1) / 2 * mc.getWindow().getGuiScaledWidth(), (1 - ndc[1]) / 2 * mc.getWindow().getGuiScaledHeight(), ndc[2]);
    }
}
