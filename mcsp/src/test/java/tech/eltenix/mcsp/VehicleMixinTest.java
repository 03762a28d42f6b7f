/*
 * Checks behaviour the mod adds to the vehicle mod's entities, using ticks and rendering on a test
 * server level. The throttle test compares whether the computed vehicle data is the same object
 * across ticks and a real 60 ms sleep, so its result depends on wall-clock time. The sync test
 * counts gun-data writes through the entity data's dirty flag, clearing the flag after each check.
 * The render test records boxes in OBBRenderer's shared list, and its finally block resets the
 * hitbox flag and both recorded lists so later tests start clean.
 */
package tech.eltenix.mcsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atsuishio.superbwarfare.client.renderer.special.OBBRenderer;
import com.atsuishio.superbwarfare.data.vehicle.DefaultVehicleData;
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.entity.EntityRenderDispatcher;
import net.minecraft.server.level.ServerLevel;

import org.junit.jupiter.api.Test;

import tech.eltenix.mcsp.entity.Tos1aEntity;
import tech.eltenix.mcsp.init.ModEntities;

/** The mod's mixins into the vehicle mod throttle data updates and gun-data syncs and draw the TOS-1A shell boxes. */
class VehicleMixinTest {
    private static void tick(ServerLevel level, int ticks) {
        for (int i = 0; i < ticks; i++) level.tickEntities();
    }

    @Test
    void vehicleDataIsRecomputedAtMostOncePer50ms() throws InterruptedException {
        ServerLevel level = TestWorld.serverLevel();
        // A spare tank at x 30 takes the slow first tick, so the ticks that follow run fast enough
        // to land inside the 50 ms window.
        TestWorld.spawn(level, ModEntities.T90A_GREEN.get(), 30, 0, 0);
        tick(level, 1); // the first tick in a run loads classes and logging; later ticks take microseconds
        VehicleEntity tank = TestWorld.spawn(level, ModEntities.T90A_GREEN.get(), 0, 0, 0);
        // This result is kept so later calls can be checked by object identity: the same object
        // means no recompute happened.
        DefaultVehicleData built = tank.data().compute();

        tick(level, 2);
        assertSame(built, tank.data().compute(), "updates within 50 ms are skipped");

        // Sleeping 60 ms passes the 50 ms window, so the next tick builds new data.
        Thread.sleep(60);
        tick(level, 1);
        assertNotSame(built, tank.data().compute());
        // The new data is a different object but has the same weapon keys.
        assertEquals(built.weapons.keySet(), tank.data().compute().weapons.keySet());
    }

    @Test
    void gunDataSyncIsSkippedUntilTheTenthWriteOrAnAmmoChange() {
        ServerLevel level = TestWorld.serverLevel();
        VehicleEntity tank = TestWorld.spawn(level, ModEntities.T90A_GREEN.get(), 0, 0, 0);

        tick(level, 1);
        assertTrue(tank.getEntityData().isDirty(), "the first write syncs");
        // The flag is cleared here so each following check counts only the writes made after it.
        tank.getEntityData().clearDirty();

        tick(level, 9);
        assertFalse(tank.getEntityData().isDirty(), "unchanged writes 1-9 are skipped");
        tick(level, 1);
        assertTrue(tank.getEntityData().isDirty(), "the 10th write syncs");
        tank.getEntityData().clearDirty();

        // An ammo change partway through the count is synced on the very next tick.
        tank.modifyGunData("Cannon", gun -> gun.ammo.set(gun.ammo.get() + 1));
        tick(level, 1);
        assertTrue(tank.getEntityData().isDirty(), "an ammo change syncs at once");
    }

    @Test
    void tos1aShellBoxesAreDrawnOnlyWithHitboxesShown() {
        ServerLevel level = TestWorld.serverLevel();
        Tos1aEntity tos = TestWorld.spawn(level, ModEntities.TOS_1A_GREEN.get(), 4, 0, -6);
        tos.setYRot(30);
        // A T-90A is added for comparison; with hitboxes shown, it must add no shell boxes.
        VehicleEntity tank = TestWorld.spawn(level, ModEntities.T90A_GREEN.get(), 20, 0, 0);
        tick(level, 1);
        EntityRenderDispatcher dispatcher = Minecraft.getInstance().getEntityRenderDispatcher();
        List<OBBRenderer.DrawnObb> drawn = OBBRenderer.INSTANCE.drawn();
        // The recorder list is shared, so it is emptied before any rendering.
        drawn.clear();
        try {
            dispatcher.setRenderHitBoxes(false);
            dispatcher.render(tos, 1f, new PoseStack(), Minecraft.getInstance().renderBuffers().bufferSource());
            assertTrue(drawn.isEmpty(), "hitboxes hidden");

            dispatcher.setRenderHitBoxes(true);
            dispatcher.render(tank, 1f, new PoseStack(), Minecraft.getInstance().renderBuffers().bufferSource());
            assertTrue(drawn.isEmpty(), "only the TOS-1A has shell boxes");
            dispatcher.render(tos, 1f, new PoseStack(), Minecraft.getInstance().renderBuffers().bufferSource());
            assertEquals(Tos1aEntity.SHELL_COUNT, drawn.size());
            for (int i = 0; i < Tos1aEntity.SHELL_COUNT; i++) {
                OBBRenderer.DrawnObb box = drawn.get(i);
                assertSame(tos, box.entity());
                // Box i must sit at barrel i's centre and be drawn in the colour (1, 0.5, 0).
                assertEquals(tos.barrelOBB[i].center, box.center());
                assertEquals(List.of(1f, 0.5f, 0f), List.of(box.red(), box.green(), box.blue()), "orange");
            }
        } finally {
            // Runs even when an assertion fails, so the hitbox flag and the recorded boxes do not
            // carry into other tests.
            dispatcher.setRenderHitBoxes(false);
            drawn.clear();
            LevelRenderer.drawnBoxes().clear();
        }
    }
}
