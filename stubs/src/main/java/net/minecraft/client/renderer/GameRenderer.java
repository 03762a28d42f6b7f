// Stand-in for Minecraft's GameRenderer: the main camera and field of view.
package net.minecraft.client.renderer;

import net.minecraft.client.Camera;

public class GameRenderer {
    private final Camera mainCamera = new Camera();

    public Camera getMainCamera() {
        return mainCamera;
    }

    public double getFov() {
        return 70.0;
    }
}
