/*
 * Drives the TOS-1A launcher through server and client levels built by TestWorld. Server tests
 * usually spawn the launcher with launcher(), which ticks it once, and then use aim() to place a
 * player so their view runs down a chosen barrel's box before calling interact. Each result is
 * checked in three places that must agree: the container slot for the barrel, the synced
 * LOADED_AMMO list (-1 for empty, 0 for loaded), and the TOS gun's ammo count. Client tests write
 * the synced list directly through clientLauncher and render the HUD layer, the barrel overlay or
 * the battery menu into a recording GuiGraphics.
 */
package tech.eltenix.mcsp;

import static net.minecraft.world.InteractionHand.MAIN_HAND;
import static net.minecraft.world.InteractionHand.OFF_HAND;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.atsuishio.superbwarfare.entity.projectile.ProjectileEntity;
import com.atsuishio.superbwarfare.tools.OBB;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.minecraft.client.DeltaTracker;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.gui.GuiLayerManager;
import net.neoforged.neoforge.common.util.FakePlayer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import tech.eltenix.mcsp.client.overlay.Tos1aBarrelOverlay;
import tech.eltenix.mcsp.client.screen.Tos1aScreen;
import tech.eltenix.mcsp.entity.Tos1aEntity;
import tech.eltenix.mcsp.init.MCSPMenuTypes;
import tech.eltenix.mcsp.init.ModEntities;
import tech.eltenix.mcsp.init.ModItems;
import tech.eltenix.mcsp.init.ModVehicleItems;
import tech.eltenix.mcsp.menu.Tos1aMenu;

/** The TOS-1A launcher: rockets in and out of its barrels, firing, saving, its overlays and battery menu. */
class Tos1aTest {
    private static final Minecraft MC = Minecraft.getInstance();

    @AfterEach
    void leaveTheClient() {
        // clientPlayer leaves its player and level on the shared instance. Clearing them here
        // means the next test starts with no client world.
        MC.player = null;
        MC.level = null;
    }

    private static ItemStack rockets(int count) {
        return new ItemStack(ModItems.MLRS_SHELLS.get(), count);
    }

    /** A launcher at (0, 64, 0) turned by yRot, after its first tick. */
    private static Tos1aEntity launcher(Level level, EntityType<? extends Tos1aEntity> type, float yRot) {
        Tos1aEntity tos = TestWorld.spawn(level, type, 0, 64, 0);
        tos.setYRot(yRot);
        // This first tick matters. A launcher empties any slots filled before its first tick (see
        // the fresh launcher in the saved-rockets test), so tests that load rockets after calling
        // this helper depend on the tick having already run.
        level.tickEntities();
        return tos;
    }

    /** Puts the player's eye {@code back} blocks behind barrel i's box centre along the barrel (negative: in front), looking at it. */
    private static void aim(Player player, Tos1aEntity tos, int barrel, double back) {
        Vec3 centre = OBB.vector3dToVec3(tos.barrelOBB[barrel].center);
        // The eye is moved back along the barrel vector, so the look direction points the same way
        // as the barrel. When back is negative, the eye is in front and looks back toward the
        // barrel.
        Vec3 eye = centre.subtract(tos.getBarrelVector(1).scale(back));
        Vec3 look = centre.subtract(eye).normalize();
        // The player's position is their feet, so the 1.62 eye height is subtracted to put the eye
        // exactly at the computed point.
        player.setPos(eye.x, eye.y - 1.62, eye.z);
        // Minecraft's yaw looks along (-sin yaw, cos yaw) in x and z, so yaw = -atan2(x, z). For
        // example, a look of (-1, 0, 0) gives a yaw of 90. Pitch follows y = -sin pitch.
        player.setYRot((float) -Math.toDegrees(Math.atan2(look.x, look.z)));
        player.setXRot((float) -Math.toDegrees(Math.asin(look.y)));
    }

    private static List<Integer> loaded(Tos1aEntity tos) {
        return tos.getEntityData().get(Tos1aEntity.LOADED_AMMO);
    }

    private static long loadedCount(Tos1aEntity tos) {
        // Counts the barrels whose entry is 0 or more, meaning loaded.
        return loaded(tos).stream().filter(v -> v >= 0).count();
    }

    private static int ammo(Tos1aEntity tos) {
        return tos.getGunData("TOS").ammo.get();
    }

    private static List<ProjectileEntity> shots(Level level) {
        // Tests read the first and second entries as the first and second shot fired.
        return level.getEntities().stream().filter(e -> e instanceof ProjectileEntity).map(e -> (ProjectileEntity) e).toList();
    }

    private static List<String> texts(GuiGraphics graphics) {
        return graphics.drawnTexts().stream().map(GuiGraphics.DrawnText::text).toList();
    }

    @Test
    void aSpawnedLauncherIsLoadedBoardedAndFired() {
        ServerLevel level = TestWorld.serverLevel();
        ServerPlayer player = TestWorld.player(level, false);
        player.setItemInHand(MAIN_HAND, new ItemStack(ModVehicleItems.TOS_1A_GREEN_SPAWN_ITEM.get()));
        // The spawn item is used on the block just below the origin, so the launcher is placed by
        // the item itself rather than by TestWorld.spawn.
        ModVehicleItems.TOS_1A_GREEN_SPAWN_ITEM.get().useOn(new UseOnContext(player, MAIN_HAND, new BlockPos(0, 63, 0)));
        Tos1aEntity tos = (Tos1aEntity) level.getEntities().stream().filter(e -> e instanceof Tos1aEntity).findFirst().orElseThrow();
        // Gives the placed launcher its first tick, as launcher() does, before rockets are loaded.
        level.tickEntities();

        player.setItemInHand(MAIN_HAND, rockets(2));
        aim(player, tos, 0, 3);
        // With rockets in hand and the view down barrel 0, the click loads a rocket and returns
        // SUCCESS.
        assertEquals(InteractionResult.SUCCESS, tos.interact(player, MAIN_HAND));
        // Looking straight up takes the view off the barrels, so the same click now mounts the
        // player and returns CONSUME.
        player.setXRot(-90);
        assertEquals(InteractionResult.CONSUME, tos.interact(player, MAIN_HAND));
        assertSame(tos, player.getVehicle());

        // Firing uses the single loaded rocket. After that, the list, the slot count and the gun
        // ammo are all back to empty.
        assertTrue(tos.shoot(player));
        assertEquals(1, shots(level).size());
        assertEquals(0, ammo(tos));
        assertEquals(0, loadedCount(tos));
    }

    @Test
    void aRocketGoesIntoTheAimedEmptyBarrelOncePerFiveTicks() {
        ServerLevel level = TestWorld.serverLevel();
        Tos1aEntity tos = launcher(level, ModEntities.TOS_1A_GREEN.get(), 30);
        ServerPlayer player = TestWorld.player(level, false);
        player.setItemInHand(MAIN_HAND, rockets(8));

        aim(player, tos, 4, 3);
        // One rocket moves from the hand (8 becomes 7) into slot 4. The list entry becomes 0, the
        // gun ammo becomes 1, and one reload sound is played.
        assertEquals(InteractionResult.SUCCESS, tos.interact(player, MAIN_HAND));
        assertEquals(7, player.getMainHandItem().getCount());
        assertTrue(tos.getItem(4).is(ModItems.MLRS_SHELLS.get()));
        assertEquals(0, loaded(tos).get(4));
        assertEquals(1, loadedCount(tos));
        assertEquals(1, ammo(tos));
        assertEquals(1, level.playedSounds().size());
        assertTrue(level.playedSounds().get(0).startsWith("superbwarfare:type_63_reload"));

        aim(player, tos, 5, 3);
        // This click comes right after the first load and does nothing. After four more ticks,
        // barrel 5 is still empty.
        tos.interact(player, MAIN_HAND);
        for (int tick = 0; tick < 4; tick++) level.tickEntities();
        tos.interact(player, MAIN_HAND);
        assertTrue(tos.getItem(5).isEmpty());
        level.tickEntities();
        // The fifth tick ends the wait, so this click loads barrel 5. Loads can happen only once
        // every five ticks.
        tos.interact(player, MAIN_HAND);
        assertEquals(1, tos.getItem(5).getCount());
        assertEquals(6, player.getMainHandItem().getCount());

        for (int tick = 0; tick < 5; tick++) level.tickEntities();
        // Barrel 5 is already full. Even after the wait, this click adds nothing, takes nothing
        // from the hand and plays no second sound.
        tos.interact(player, MAIN_HAND);
        assertEquals(1, tos.getItem(5).getCount());
        assertEquals(6, player.getMainHandItem().getCount());
        assertEquals(2, level.playedSounds().size());
    }

    @Test
    void creativeKeepsItsRocketsAndAnEmptyHandTakesOneBack() {
        ServerLevel level = TestWorld.serverLevel();
        Tos1aEntity tos = launcher(level, ModEntities.TOS_1A_GREEN.get(), 0);
        ServerPlayer player = TestWorld.player(level, true);
        player.setItemInHand(MAIN_HAND, rockets(8));
        aim(player, tos, 10, 3);
        tos.interact(player, MAIN_HAND);
        // In creative the hand keeps all 8 rockets, yet the barrel is still filled.
        assertEquals(8, player.getMainHandItem().getCount());
        assertFalse(tos.getItem(10).isEmpty());

        // Selecting hotbar slot 1, which is empty, leaves the main hand empty.
        player.getInventory().selected = 1;
        for (int tick = 0; tick < 5; tick++) level.tickEntities();
        player.setShiftKeyDown(true);
        // Sneaking with an empty hand does not unload the barrel.
        tos.interact(player, MAIN_HAND);
        assertFalse(tos.getItem(10).isEmpty());

        player.setShiftKeyDown(false);
        // Without sneaking, an empty hand on a loaded barrel takes its rocket back into the hand.
        // This clears the list entry and the gun ammo and starts a new five-tick cooldown.
        assertEquals(InteractionResult.SUCCESS, tos.interact(player, MAIN_HAND));
        assertTrue(tos.getItem(10).isEmpty());
        assertEquals(1, player.getMainHandItem().getCount());
        assertTrue(player.getMainHandItem().is(ModItems.MLRS_SHELLS.get()));
        assertEquals(-1, loaded(tos).get(10));
        assertEquals(0, ammo(tos));
        assertEquals(5, tos.interactCooldown);
    }

    @Test
    void aSneakingCrowbarPacksTheLauncherUpOnlyWhenNobodyRides() {
        ServerLevel level = TestWorld.serverLevel();
        Tos1aEntity tos = launcher(level, ModEntities.TOS_1A_GREEN.get(), 0);
        ServerPlayer rider = TestWorld.player(level, false);
        rider.startRiding(tos);
        ServerPlayer player = TestWorld.player(level, false);
        player.setItemInHand(MAIN_HAND, new ItemStack(com.atsuishio.superbwarfare.init.ModItems.CROWBAR.get()));
        player.setShiftKeyDown(true);

        // While someone is riding, the sneaking crowbar click leaves the launcher in place.
        tos.interact(player, MAIN_HAND);
        assertFalse(tos.isRemoved());

        rider.stopRiding();
        // With no rider, the click removes the launcher and puts a container item in the player's
        // inventory. The container's custom data holds the launcher's entity id under EntityType.
        assertEquals(InteractionResult.SUCCESS, tos.interact(player, MAIN_HAND));
        assertTrue(tos.isRemoved());
        assertFalse(level.getEntities().contains(tos));
        ItemStack box = player.getInventory().items.stream()
                .filter(s -> s.is(com.atsuishio.superbwarfare.init.ModItems.CONTAINER.get())).findFirst().orElseThrow();
        assertEquals("mcsp:tos_1a_green", box.getCustomData().getString("EntityType"));
    }

    @Test
    void sneakingWithFiringParametersInEitherHandSetsTheTarget() {
        ServerLevel level = TestWorld.serverLevel();
        Tos1aEntity tos = launcher(level, ModEntities.TOS_1A_GREEN.get(), 0);
        ServerPlayer player = TestWorld.player(level, false);
        player.setShiftKeyDown(true);

        player.setItemInHand(MAIN_HAND, firingParameters(100, 70, -50));
        // Sneaking with firing parameters in the main hand sets the target to their X, Y and Z.
        assertEquals(InteractionResult.SUCCESS, tos.interact(player, MAIN_HAND));
        assertEquals(new Vec3(100, 70, -50), tos.getTarget());

        player.setItemInHand(MAIN_HAND, ItemStack.EMPTY);
        player.setItemInHand(OFF_HAND, firingParameters(-20, 64, 300));
        // With the main hand empty, parameters in the off hand are still read, even though the
        // interaction is for the main hand.
        assertEquals(InteractionResult.SUCCESS, tos.interact(player, MAIN_HAND));
        assertEquals(new Vec3(-20, 64, 300), tos.getTarget());
    }

    /**
     * Writes X, Y and Z as doubles into the item's custom data, which is where the target
     * coordinates are read from.
     */
    private static ItemStack firingParameters(double x, double y, double z) {
        ItemStack stack = new ItemStack(com.atsuishio.superbwarfare.init.ModItems.FIRING_PARAMETERS.get());
        CompoundTag tag = new CompoundTag();
        tag.putDouble("X", x);
        tag.putDouble("Y", y);
        tag.putDouble("Z", z);
        stack.setCustomData(tag);
        return stack;
    }

    @Test
    void aClickOffTheBarrelsMountsARealPlayerFacingTheLauncher() {
        ServerLevel level = TestWorld.serverLevel();
        Tos1aEntity tos = launcher(level, ModEntities.TOS_1A_GREEN.get(), 30);
        FakePlayer fake = new FakePlayer(level);
        level.addFreshEntity(fake);
        aim(fake, tos, 0, 3);
        fake.setXRot(-90);
        // A FakePlayer looking off the barrels gets PASS and is not mounted.
        assertEquals(InteractionResult.PASS, tos.interact(fake, MAIN_HAND));
        assertNull(fake.getVehicle());

        ServerPlayer player = TestWorld.player(level, false);
        aim(player, tos, 0, 3);
        // A real player with an empty hand aimed at a barrel gets PASS, and is neither loaded for
        // nor mounted.
        assertEquals(InteractionResult.PASS, tos.interact(player, MAIN_HAND));
        assertNull(player.getVehicle());

        player.setXRot(-90);
        assertEquals(InteractionResult.CONSUME, tos.interact(player, MAIN_HAND));
        assertSame(tos, player.getVehicle());
        // When mounting, the rider's yaw is set to the launcher's 30 and does not keep the yaw
        // from aim.
        assertEquals(30, player.getYRot());
    }

    @Test
    void eachShotLeavesFromTheMuzzleOfTheFirstLoadedBarrelUntilNoneIsLeft() {
        ServerLevel level = TestWorld.serverLevel();
        Tos1aEntity tos = launcher(level, ModEntities.TOS_1A_GREEN.get(), 30);
        ServerPlayer gunner = TestWorld.player(level, false);
        gunner.startRiding(tos);
        tos.setItem(9, rockets(1));
        tos.setItem(2, rockets(1));
        // setChanged brings the synced list and the gun ammo up to date with the slots; the next
        // line expects an ammo count of 2.
        tos.setChanged();
        assertEquals(2, ammo(tos));
        Vec3 barrel = tos.getBarrelVector(1);

        // The first shot fires barrel 2, the lowest loaded index, even though barrel 9 was filled
        // first.
        assertTrue(tos.shoot(gunner));
        // The expected spawn point is barrel 2's box centre moved 2.03125 along the barrel vector.
        // It must match within 1e-6.
        Vec3 muzzle2 = OBB.vector3dToVec3(tos.barrelOBB[2].center).add(barrel.scale(2.03125));
        assertEquals(0, shots(level).get(0).position().distanceTo(muzzle2), 1e-6);
        List<Integer> anim = tos.getEntityData().get(Tos1aEntity.BARREL_ANIM);
        assertEquals(10, anim.get(2));
        // A sum of 10 shows that only barrel 2 has a firing animation value; all other entries are
        // 0.
        assertEquals(10, anim.stream().mapToInt(Integer::intValue).sum());
        assertTrue(tos.getItem(2).isEmpty());
        assertFalse(tos.getItem(9).isEmpty());
        assertEquals(-1, loaded(tos).get(2));
        assertEquals(0, loaded(tos).get(9));
        assertEquals(1, ammo(tos));

        assertTrue(tos.shoot(gunner));
        Vec3 muzzle9 = OBB.vector3dToVec3(tos.barrelOBB[9].center).add(barrel.scale(2.03125));
        assertEquals(0, shots(level).get(1).position().distanceTo(muzzle9), 1e-6);
        assertEquals(0, ammo(tos));

        // With no rockets left, canShoot is false, shoot returns false, and no third projectile
        // appears.
        assertFalse(tos.canShoot(gunner));
        assertFalse(tos.shoot(gunner));
        assertEquals(2, shots(level).size());
    }

    @Test
    void savedRocketsOutliveReloadingButAFreshLauncherStartsEmpty() {
        ServerLevel level = TestWorld.serverLevel();
        Tos1aEntity tos = launcher(level, ModEntities.TOS_1A_TRICOLOR.get(), 0);
        tos.setItem(0, rockets(1));
        tos.setItem(20, rockets(1));
        tos.setChanged();

        // The copy is made by save and load from a tag without an id, and is added to the level
        // before its first tick.
        CompoundTag tag = tos.saveWithoutId(new CompoundTag());
        Tos1aEntity copy = ModEntities.TOS_1A_TRICOLOR.get().create(level);
        copy.load(tag);
        level.addFreshEntity(copy);
        level.tickEntities();
        assertTrue(copy.getItem(0).is(ModItems.MLRS_SHELLS.get()));
        assertTrue(copy.getItem(20).is(ModItems.MLRS_SHELLS.get()));
        // The loaded rockets survive that first tick. Slots, list entries and gun ammo all match
        // the saved launcher.
        assertEquals(0, loaded(copy).get(20));
        assertEquals(2, loadedCount(copy));
        assertEquals(2, ammo(copy));

        Tos1aEntity fresh = TestWorld.spawn(level, ModEntities.TOS_1A_TRICOLOR.get(), 10, 64, 10);
        // This rocket is placed before the fresh launcher's first tick, so that tick empties it
        // again.
        fresh.setItem(3, rockets(1));
        level.tickEntities();
        assertTrue(fresh.getItem(3).isEmpty());
        assertEquals(0, loadedCount(fresh));
        assertEquals(0, ammo(fresh));
    }

    /** A client-level launcher whose synced list marks the given barrels loaded. */
    private static Tos1aEntity clientLauncher(int... loadedBarrels) {
        Tos1aEntity tos = launcher(MC.level, ModEntities.TOS_1A_GREEN.get(), 30);
        // The list starts with SHELL_COUNT entries of -1, and only the given barrels are set to 0.
        // No container items are placed; only the synced data says the barrels are loaded.
        List<Integer> list = new ArrayList<>(Collections.nCopies(Tos1aEntity.SHELL_COUNT, -1));
        for (int barrel : loadedBarrels) list.set(barrel, 0);
        tos.getEntityData().set(Tos1aEntity.LOADED_AMMO, list);
        return tos;
    }

    @Test
    void theHudLayerShowsTheRiderTheLoadedCount() {
        LocalPlayer player = TestWorld.clientPlayer();
        Tos1aEntity tos = clientLauncher(0, 7, 20);
        // The HUD layer is looked up by its registered name mcsp:tos1a_hud.
        var hud = GuiLayerManager.layers().stream()
                .filter(l -> l.name().equals(ResourceLocation.parse("mcsp:tos1a_hud"))).findFirst().orElseThrow().layer();

        GuiGraphics walking = new GuiGraphics(MC);
        hud.render(walking, DeltaTracker.ONE);
        // A player who is not riding sees no HUD text.
        assertTrue(walking.drawnTexts().isEmpty());

        player.startRiding(tos);
        GuiGraphics riding = new GuiGraphics(MC);
        hud.render(riding, DeltaTracker.ONE);
        // The 3 is the number of barrels marked by clientLauncher; the test expects 21 as the
        // total barrel count.
        assertEquals(List.of("TOS-1A 3 / 21"), texts(riding));
    }

    @Test
    void aPlayerAimingAtABarrelSeesItsRocketOrThatItIsEmpty() {
        LocalPlayer player = TestWorld.clientPlayer();
        Tos1aEntity tos = clientLauncher(6);

        aim(player, tos, 6, 3);
        // The camera is set up after each aim so the overlay works from the new view.
        MC.gameRenderer.getMainCamera().setup(player);
        GuiGraphics loadedBarrel = new GuiGraphics(MC);
        Tos1aBarrelOverlay.render(loadedBarrel, DeltaTracker.ONE);
        // Loaded barrel 6 shows the rocket's name and one rocket icon.
        assertEquals(List.of("TOS-1A Rocket"), texts(loadedBarrel));
        assertEquals(1, loadedBarrel.drawnItems().size());
        assertTrue(loadedBarrel.drawnItems().get(0).stack().is(ModItems.MLRS_SHELLS.get()));

        aim(player, tos, 5, 3);
        MC.gameRenderer.getMainCamera().setup(player);
        GuiGraphics emptyBarrel = new GuiGraphics(MC);
        Tos1aBarrelOverlay.render(emptyBarrel, DeltaTracker.ONE);
        // Barrel 5 is not marked as loaded, so the overlay shows "Empty barrel" with no icon.
        assertEquals(List.of("Empty barrel"), texts(emptyBarrel));
        assertTrue(emptyBarrel.drawnItems().isEmpty());
    }

    @Test
    void noBarrelLabelFromAfarOutOfViewOrWhileRiding() {
        LocalPlayer player = TestWorld.clientPlayer();
        Tos1aEntity tos = clientLauncher(6);
        GuiGraphics graphics = new GuiGraphics(MC);

        // In front of the muzzle: the label sits at the loading end, over 4 blocks away.
        aim(player, tos, 6, -3);
        MC.gameRenderer.getMainCamera().setup(player);
        Tos1aBarrelOverlay.render(graphics, DeltaTracker.ONE);

        // Behind the barrel, but the camera faces the other way.
        aim(player, tos, 6, 3);
        // The camera is set up while the player faces away. The player is then aimed at the barrel
        // again without updating the camera, so only the camera points the wrong way.
        player.setYRot(player.getYRot() + 180);
        MC.gameRenderer.getMainCamera().setup(player);
        aim(player, tos, 6, 3);
        Tos1aBarrelOverlay.render(graphics, DeltaTracker.ONE);

        // Now the camera faces the barrel, but the player starts riding, which hides the label.
        MC.gameRenderer.getMainCamera().setup(player);
        player.startRiding(tos);
        Tos1aBarrelOverlay.render(graphics, DeltaTracker.ONE);
        // All three renders write into one graphics object, so an empty result means none of them
        // drew anything.
        assertTrue(graphics.drawnTexts().isEmpty());
        assertTrue(graphics.drawnItems().isEmpty());
    }

    @Test
    void shiftClickMovesOnlyEnergyItemsIntoTheBatterySlotsAndBatteriesBack() {
        LocalPlayer player = TestWorld.clientPlayer();
        // Window id 1 and a literal title are enough to build the screen, which must be a
        // Tos1aScreen.
        var screen = MenuScreens.create(MCSPMenuTypes.TOS1A_MENU.get(), MC, 1, Component.literal("TOS-1A"));
        Tos1aMenu menu = assertInstanceOf(Tos1aScreen.class, screen).getMenu();
        Inventory inventory = player.getInventory();
        Item battery = com.atsuishio.superbwarfare.init.ModItems.BATTERY.get();
        inventory.setItem(9, new ItemStack(battery));
        inventory.setItem(10, rockets(4));

        // Menu slots 0 to 8 belong to the launcher, and the test expects menu slots 9 and 10 to
        // show inventory slots 9 and 10. The battery moves into slot 0, and a non-empty return
        // means something moved.
        assertFalse(menu.quickMoveStack(player, 9).isEmpty());
        assertTrue(menu.slots.get(0).getItem().is(battery));
        assertTrue(inventory.getItem(9).isEmpty());

        // Rockets are refused. The return is empty, the stack stays at 4, and slots 1 to 8 stay
        // empty.
        assertTrue(menu.quickMoveStack(player, 10).isEmpty());
        assertEquals(4, inventory.getItem(10).getCount());
        assertTrue(menu.slots.subList(1, 9).stream().noneMatch(s -> s.hasItem()));

        // Shift-clicking slot 0 sends the battery back into the player's inventory.
        assertFalse(menu.quickMoveStack(player, 0).isEmpty());
        assertFalse(menu.slots.get(0).hasItem());
        assertTrue(inventory.items.stream().anyMatch(s -> s.is(battery)));

        GuiGraphics graphics = new GuiGraphics(MC);
        screen.render(graphics, 0, 0, 0);
        // Rendering the screen draws exactly two textures.
        assertEquals(2, graphics.drawnTextures().size());
    }
}
