// Stand-in for Minecraft's keyboard state: only whether shift is held.
package net.minecraft.client;

public class KeyboardHandler {
    private boolean shiftDown;

    public boolean isShiftDown() {
        return shiftDown;
    }

    public void setShiftDown(boolean shiftDown) {
        this.shiftDown = shiftDown;
    }
}
