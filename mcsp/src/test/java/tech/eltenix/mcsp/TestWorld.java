/*
 * Builds the fixtures the tests share. serverLevel and clientPlayer call Loader.boot before making
 * a new level. player and spawn add what they create to the given level with addFreshEntity, so
 * callers get objects that are already in the world. clientPlayer also stores its new level and
 * player on the shared Minecraft instance, and they stay there until a test clears them.
 */
package tech.eltenix.mcsp;

import host.Loader;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/** Test fixture: the booted host, fresh levels and players. */
public final class TestWorld {
    private TestWorld() {
    }

    public static ServerLevel serverLevel() {
        Loader.boot();
        return new ServerLevel();
    }

    public static ServerPlayer player(ServerLevel level, boolean creative) {
        ServerPlayer player = new ServerPlayer(level);
        // Only the instabuild ability is set. The tests rely on this flag alone for creative
        // behaviour, such as keeping held rockets.
        player.getAbilities().instabuild = creative;
        level.addFreshEntity(player);
        return player;
    }

    /** A fresh client level with the local player in it, set on the Minecraft instance. */
    public static LocalPlayer clientPlayer() {
        Loader.boot();
        Minecraft mc = Minecraft.getInstance();
        // The level is assigned before the LocalPlayer is built so the player can be constructed
        // with it.
        mc.level = new ClientLevel();
        mc.player = new LocalPlayer(mc.level);
        mc.level.addFreshEntity(mc.player);
        return mc.player;
    }

    public static <T extends Entity> T spawn(Level level, EntityType<T> type, double x, double y, double z) {
        T entity = type.create(level);
        // The position is set before addFreshEntity, so the entity enters the level already at x,
        // y, z.
        entity.setPos(x, y, z);
        level.addFreshEntity(entity);
        return entity;
    }
}
