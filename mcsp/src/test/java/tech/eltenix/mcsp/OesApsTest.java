/*
 * Covers the OES protection against wire-guided missiles and its HUD warning. Server tests spawn a
 * tank and a missile owned by a player, tick the level, then inspect the missile's lost,
 * distracted and launcherVehicle fields. They also check how many packets PacketDistributor
 * recorded, counted from a baseline because that list is shared. Client tests drive the static
 * APSWarningOverlay directly and read back what it drew. The last test reloads OES data from a
 * separate pack and finally restores the normal data, because OESData is global state.
 */
package tech.eltenix.mcsp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atsuishio.superbwarfare.entity.projectile.WireGuideMissileEntity;
import com.atsuishio.superbwarfare.entity.vehicle.base.VehicleEntity;

import host.Loader;

import java.net.URL;
import java.net.URLClassLoader;
import java.util.List;
import java.util.UUID;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tech.eltenix.mcsp.client.overlay.APSWarningOverlay;
import tech.eltenix.mcsp.data.OESData;
import tech.eltenix.mcsp.init.ModEntities;

/** OES data loaded on reload deflects a wire-guided missile once; the owner is warned on the HUD. */
class OesApsTest {
    /**
     * The translatable key message.mcsp.oes_deflected renders as this text in the overlay test.
     */
    private static final String DEFLECTED = "APS: missile deflected by OES";

    @AfterEach
    void expireWarning() throws InterruptedException {
        // This shows an empty message with zero duration, waits 2 ms so it has run out, and
        // renders once. That way a warning left by one test cannot appear in the next one's
        // render.
        APSWarningOverlay.show(Component.literal(""), 0);
        Thread.sleep(2);
        APSWarningOverlay.render(new GuiGraphics(Minecraft.getInstance()), DeltaTracker.ONE);
    }

    /** A vehicle at the origin, yRot 0: its turret faces +Z. */
    private static VehicleEntity tank(ServerLevel level, EntityType<? extends VehicleEntity> type) {
        return TestWorld.spawn(level, type, 0, 0, 0);
    }

    /** A wire-guided missile of the owner at (0, 2, z), nose and motion along -Z towards the tank. */
    private static WireGuideMissileEntity missile(ServerLevel level, ServerPlayer owner, double z, double speed) {
        WireGuideMissileEntity missile = TestWorld.spawn(level,
                com.atsuishio.superbwarfare.init.ModEntities.WIRE_GUIDE_MISSILE.get(), 0, 2, z);
        missile.setOwner(owner);
        // A random non-null id is set so the test can see it cleared to null when the missile is
        // deflected.
        missile.launcherVehicle = UUID.randomUUID();
        missile.setYRot(180);
        // The speed is applied as a per-tick movement along −Z.
        missile.setDeltaMovement(new Vec3(0, 0, -speed));
        return missile;
    }

    private static void tick(ServerLevel level, int ticks) {
        // Each tickEntities call advances every entity in the level by one tick.
        for (int i = 0; i < ticks; i++) level.tickEntities();
    }

    private static List<GuiGraphics.DrawnText> renderWarning() {
        GuiGraphics graphics = new GuiGraphics(Minecraft.getInstance());
        APSWarningOverlay.render(graphics, DeltaTracker.ONE);
        return graphics.drawnTexts();
    }

    @Test
    void missileFromInsideTheConeIsDeflectedOnceAndItsOwnerWarned() {
        ServerLevel level = TestWorld.serverLevel();
        tank(level, ModEntities.T90A_GREEN.get());
        ServerPlayer owner = TestWorld.player(level, false);
        // The owner stands at z = 40, in front of the turret, which faces +Z. The missile starts
        // at z = 30, between owner and tank.
        owner.setPos(0, 0, 40);
        WireGuideMissileEntity missile = missile(level, owner, 30, 1);
        LocalPlayer client = TestWorld.clientPlayer();
        // The client player rides a tank so that the overlay draws the warning. The render test
        // shows it draws nothing otherwise.
        client.startRiding(TestWorld.spawn(client.level(), ModEntities.T90A_GREEN.get(), 0, 0, 0));
        // Packets already recorded by other tests are skipped by taking this offset.
        int sent = PacketDistributor.sent().size();

        tick(level, 10);
        assertFalse(missile.lost, "the first 10 ticks of flight are never deflected");
        assertNotNull(missile.launcherVehicle);

        // The deflection happens on the eleventh tick. The missile becomes both distracted and
        // lost, and its launcher link is cleared.
        tick(level, 1);
        assertTrue(missile.distracted && missile.lost);
        assertNull(missile.launcherVehicle);

        // Five more ticks send no second packet, so the warning is sent once even though the
        // missile stays in flight.
        tick(level, 5);
        assertEquals(sent + 1, PacketDistributor.sent().size(), "deflected once, one warning");
        String packet = PacketDistributor.sent().get(sent);
        // The recorded packet is a string that starts with the payload id and ends with the
        // owner's UUID. That shows the warning is addressed to the player who fired.
        assertTrue(packet.startsWith("mcsp:aps_warning ") && packet.endsWith(owner.getUUID().toString()), packet);
        assertEquals(List.of(DEFLECTED), renderWarning().stream().map(GuiGraphics.DrawnText::text).toList());
    }

    @Test
    void missileIsNotDeflectedFromBehindTheTurretTooCloseOrAtAVehicleWithoutOes() {
        ServerLevel level = TestWorld.serverLevel();
        tank(level, ModEntities.T90A_GREEN.get());
        // Each case gets its own server level, so every missile only meets its own tank.
        ServerPlayer behind = TestWorld.player(level, false);
        // This missile starts at z = 30 exactly as in the first test. Only the owner changes,
        // standing at z = −40 behind the turret, so the owner's side decides the outcome.
        behind.setPos(0, 0, -40);
        WireGuideMissileEntity fromBehind = missile(level, behind, 30, 1);

        ServerLevel close = TestWorld.serverLevel();
        tank(close, ModEntities.T90A_GREEN.get());
        ServerPlayer ahead = TestWorld.player(close, false);
        ahead.setPos(0, 0, 40);
        // At 0.01 blocks a tick the missile covers at most 0.15 blocks in 15 ticks. It stays about
        // 7.35 to 7.5 blocks from the tank.
        WireGuideMissileEntity tooClose = missile(close, ahead, 7.5, 0.01);

        ServerLevel noOes = TestWorld.serverLevel();
        // T80U green is used as the vehicle without OES under the normally loaded data.
        tank(noOes, ModEntities.T80U_GREEN.get());
        ServerPlayer shooter = TestWorld.player(noOes, false);
        shooter.setPos(0, 0, 40);
        WireGuideMissileEntity atT80 = missile(noOes, shooter, 30, 1);

        int sent = PacketDistributor.sent().size();
        // Fifteen ticks is more than the eleven that were enough for a deflection in the first
        // test.
        for (ServerLevel l : List.of(level, close, noOes)) tick(l, 15);

        for (WireGuideMissileEntity missile : List.of(fromBehind, tooClose, atT80)) {
            assertFalse(missile.lost || missile.distracted);
            assertNotNull(missile.launcherVehicle);
        }
        // Not one of the three cases sent any warning packet.
        assertEquals(sent, PacketDistributor.sent().size());
    }

    @Test
    void warningShowsOnlyWhileRidingAFadesAndExpires() throws InterruptedException {
        LocalPlayer client = TestWorld.clientPlayer();
        Component message = Component.translatable("message.mcsp.oes_deflected");

        // The warning is stored, but nothing is drawn while the client player is not riding.
        APSWarningOverlay.show(message, 20);
        assertTrue(renderWarning().isEmpty(), "not riding: nothing");

        client.startRiding(TestWorld.spawn(client.level(), ModEntities.T90A_GREEN.get(), 0, 0, 0));
        GuiGraphics.DrawnText first = renderWarning().get(0);
        assertEquals(DEFLECTED, first.text());
        // The text is centred assuming 6 pixels per character on a 480-wide screen. For this
        // 29-character message that gives (480 − 174) / 2 = 153.
        assertEquals((480 - DEFLECTED.length() * 6) / 2f, first.x());
        Thread.sleep(60);
        // A later frame is drawn with lower alpha than the first one, so the warning fades over
        // its duration.
        assertTrue(renderWarning().get(0).alpha() < first.alpha(), "fades");

        // After 60 ms a duration of 1 has run out, while the duration of 20 above had not.
        APSWarningOverlay.show(message, 1);
        Thread.sleep(60);
        assertTrue(renderWarning().isEmpty(), "expired after its duration");
    }

    @Test
    void reloadGivesDefaultsSkipsFilesWithoutEnabledOesAndReplacesOldData() throws Exception {
        ServerLevel level = TestWorld.serverLevel();
        ClassLoader classpath = Thread.currentThread().getContextClassLoader();
        // The directory oes_pack/ on the test class path serves as a standalone data pack.
        URL pack = classpath.getResource("oes_pack/");
        try {
            // A reload over a data pack of its own: only its vehicle files are seen.
            try (URLClassLoader packOnly = new URLClassLoader(new URL[] {pack}, null)) {
                Thread.currentThread().setContextClassLoader(packOnly);
                new OESData.Loader().reload(new ResourceManager(PackType.SERVER_DATA));
            } finally {
                // The class path loader is restored as soon as the reload finishes, before any
                // assertion can fail.
                Thread.currentThread().setContextClassLoader(classpath);
            }
            // After the pack reload, T80U green has OES enabled with a 35.0 cone, 80.0 range and
            // 8.0 minimum distance.
            OESData defaults = OESData.get(tank(level, ModEntities.T80U_GREEN.get()));
            assertTrue(defaults.enabled);
            assertEquals(35.0, defaults.coneAngle);
            assertEquals(80.0, defaults.range);
            assertEquals(8.0, defaults.minDistance);

            OESData renamed = OESData.get(tank(level, ModEntities.T80BV_GREEN.get()));
            assertEquals(10.0, renamed.coneAngle, "a file's ID names the vehicle");

            // Each of these variants ends up without OES, for the reason given in its message.
            assertFalse(OESData.get(tank(level, ModEntities.T80U_CAMO.get())).enabled, "disabled");
            assertFalse(OESData.get(tank(level, ModEntities.T80U_PIXEL.get())).enabled, "no OES block");
            assertFalse(OESData.get(tank(level, ModEntities.T80U_KANTEMIR.get())).enabled, "bad value: file skipped");
            // T90A green had OES from the mod's shipped data. The pack has no file for it, so the
            // reload replaced the previous data instead of merging with it.
            assertFalse(OESData.get(tank(level, ModEntities.T90A_GREEN.get())).enabled, "old data cleared");
        } finally {
            // The mod's normal data is reloaded even if an assertion failed, so later tests get
            // the shipped OES settings back.
            Loader.reloadData();
        }
        // This confirms the restore worked: T90A green has OES again.
        assertTrue(OESData.get(tank(level, ModEntities.T90A_GREEN.get())).enabled);
    }
}
