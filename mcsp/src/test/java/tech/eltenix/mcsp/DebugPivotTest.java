/*
 * Covers the pivot debug feature in two steps. First, the mcsp debug pivots command is run twice
 * to check that it flips the static enabled flag and reports each new state to the player. Second,
 * a rotated T90A green tank is spawned. RenderLevelStageEvent is posted at two stages, and the
 * debug boxes the renderer records are collected. The boxes are grouped by colour and their
 * centres converted back to world space, then compared with the tank's position, turret, barrel,
 * shoot positions and terrain points. The flag and the recorded boxes list are shared static
 * state, so both are reset in finally blocks.
 */
package tech.eltenix.mcsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;
import com.mojang.blaze3d.vertex.PoseStack;

import host.Loader;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import net.minecraft.client.Camera;
import net.minecraft.client.DeltaTracker;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.RenderLevelStageEvent;
import net.neoforged.neoforge.common.NeoForge;

import org.joml.Vector4d;
import org.junit.jupiter.api.Test;

import tech.eltenix.mcsp.client.debug.VehiclePivotDebugRenderer;
import tech.eltenix.mcsp.init.ModEntities;

/** /mcsp debug pivots toggles the pivot boxes, drawn after entities for each vehicle while on. */
class DebugPivotTest {
    @Test
    void debugPivotsCommandTogglesAndReportsTheNewState() throws Exception {
        ServerPlayer player = TestWorld.player(TestWorld.serverLevel(), false);
        // The flag is static and other tests may leave it on, so a known starting value is forced
        // first.
        VehiclePivotDebugRenderer.enabled = false;
        try {
            Loader.commands().execute("mcsp debug pivots", player.createCommandSourceStack());
            assertTrue(VehiclePivotDebugRenderer.enabled);
            Loader.commands().execute("mcsp debug pivots", player.createCommandSourceStack());
            assertFalse(VehiclePivotDebugRenderer.enabled);
            // The messages accumulate on the player in order: one reply per toggle, first ON and
            // then OFF.
            assertEquals(List.of("Pivot debug: ON", "Pivot debug: OFF"),
                    player.receivedMessages().stream().map(Component::getString).toList());
        } finally {
            VehiclePivotDebugRenderer.enabled = false;
        }
    }

    private static Vec3 at(Vector4d v) {
        return new Vec3(v.x, v.y, v.z);
    }

    /** The same points, in any order, to within float rounding. */
    private static void assertPoints(List<Vec3> expected, List<Vec3> actual, String what) {
        // A missing colour group arrives as null and counts as size zero. So a non-empty
        // expectation fails on the size check before the stream below touches the null list.
        assertEquals(expected.size(), actual == null ? 0 : actual.size(), what);
        for (Vec3 e : expected) {
            // Each expected point must lie within 0.001 of some drawn point. Together with the
            // size check this matches the lists as sets, though duplicates are not told apart.
            assertTrue(actual.stream().anyMatch(a -> a.distanceTo(e) < 1e-3), what + ": nothing at " + e + " in " + actual);
        }
    }

    @Test
    void pivotBoxesAreDrawnOnlyForVehiclesAfterEntitiesWhileEnabled() {
        LocalPlayer player = TestWorld.clientPlayer();
        // The camera sits away from the origin, so camera-relative box coordinates differ from
        // world coordinates. That means a wrong conversion would be caught.
        player.setPos(3, 64, -4);
        Level level = player.level();
        VehicleEntity tank = TestWorld.spawn(level, ModEntities.T90A_GREEN.get(), 10, 64, 20);
        tank.setYRot(90); // faces -X: a local (x, y, z) lies at (-z, y, x) from the tank
        Camera camera = new Camera();
        camera.setup(player);
        List<LevelRenderer.DrawnBox> boxes = LevelRenderer.drawnBoxes();
        // The recorded list is shared, so it is cleared to keep boxes from earlier rendering out
        // of the counts below.
        boxes.clear();
        try {
            VehiclePivotDebugRenderer.enabled = false;
            // With the flag off, the correct stage still draws nothing.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), DeltaTracker.ONE, camera));
            assertTrue(boxes.isEmpty(), "off");

            VehiclePivotDebugRenderer.enabled = true;
            // The flag is on, but AFTER_SKY is a different stage from AFTER_ENTITIES, and no boxes
            // are drawn for it.
            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_SKY, new PoseStack(), DeltaTracker.ONE, camera));
            assertTrue(boxes.isEmpty(), "other stages draw nothing");

            NeoForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_ENTITIES, new PoseStack(), DeltaTracker.ONE, camera));
            // Centres back in world space: the boxes are drawn camera-relative.
            Map<List<Float>, List<Vec3>> byColour = boxes.stream().collect(Collectors.groupingBy(
                    b -> List.of(b.red(), b.green(), b.blue()),
                    Collectors.mapping(b -> b.box().getCenter().add(camera.getPosition()), Collectors.toList())));

            // Colours are keyed as exact float triples, so the renderer has to use these precise
            // values.
            assertPoints(List.of(tank.position()), byColour.get(List.of(1f, 1f, 1f)), "white: position");
            assertPoints(List.of(at(tank.getTurretTransform(1f).transform(new Vector4d(0, 0, 0, 1)))),
                    byColour.get(List.of(1f, 0f, 0f)), "red: turret");
            assertPoints(List.of(at(tank.getBarrelTransform(1f).transform(new Vector4d(0, 0, 0, 1)))),
                    byColour.get(List.of(1f, 0.5f, 0f)), "orange: barrel");
            // t90a_green.json: Cannon, Coax and Smoke
            assertPoints(List.of("Cannon", "Coax", "Smoke").stream().map(gun -> tank.getShootPos(gun, 1f)).toList(),
                    byColour.get(List.of(1f, 0f, 1f)), "magenta: shoot positions");
            // t90a_green.json TerrainCompat: (+-1.7, 0, +-3.5)
            assertPoints(List.of(new Vec3(6.5, 64, 18.3), new Vec3(6.5, 64, 21.7), new Vec3(13.5, 64, 18.3), new Vec3(13.5, 64, 21.7)),
                    byColour.get(List.of(1f, 1f, 0f)), "yellow: terrain points");
            // The expected count is 1 white + 1 red + 1 orange + 3 magenta + 4 yellow = 10. The
            // client player nearby adds no boxes.
            assertEquals(10, boxes.size(), "only the vehicle has pivots");
        } finally {
            // This reset runs even after a failed assertion, so later tests start with the flag
            // off and an empty box list.
            VehiclePivotDebugRenderer.enabled = false;
            boxes.clear();
        }
    }
}
