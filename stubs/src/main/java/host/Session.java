// Stand-in for a running game: the integrated server's level and player, and the client's level and local player
// kept in step with them the way the network does (entities spawned, moved, their synced data and riding copied).
package host;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;

public final class Session {
    public final ServerLevel server = new ServerLevel();
    public final ClientLevel client = new ClientLevel();
    public final ServerPlayer player;
    public final LocalPlayer localPlayer;
    private final Map<Entity, Entity> mirrors = new IdentityHashMap<>();
    private long lastTick;

    public Session() {
        Loader.boot();
        player = new ServerPlayer(server);
        server.addFreshEntity(player);
        localPlayer = new LocalPlayer(client);
        client.addFreshEntity(localPlayer);
        mirrors.put(player, localPlayer);
        Minecraft.getInstance().level = client;
        Minecraft.getInstance().player = localPlayer;
        sync();
    }

    /** One game tick, paced at 20 per second: the server ticks, the client receives the changes, then the client ticks. */
    public void tick() {
        long wait = lastTick + 50 - System.currentTimeMillis();
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        lastTick = System.currentTimeMillis();
        server.tickEntities();
        sync();
        client.tickEntities();
    }

    public void sync() {
        for (Entity entity : server.getEntities()) {
            Entity copy = mirrors.get(entity);
            if (copy == null) {
                // The client copy is a new entity of the same type, without the server entity's id
                // or UUID that the game's spawn packet carries. A type whose create returns null
                // is never mirrored.
                copy = entity.getType().create(client);
                if (copy == null) continue;
                mirrors.put(entity, copy);
                client.addFreshEntity(copy);
            }
            copy.setPos(entity.position());
            copy.setYRot(entity.getYRot());
            copy.setXRot(entity.getXRot());
            copy.setDeltaMovement(entity.getDeltaMovement());
            copy.setShiftKeyDown(entity.isShiftKeyDown());
            // Every entity's position and whole synced data are copied on every call, unlike the
            // game, which sends only dirty values and moves entities at each type's tracking
            // interval.
            copy.getEntityData().assignValues(entity.getEntityData());
        }
        for (Map.Entry<Entity, Entity> pair : new ArrayList<>(mirrors.entrySet())) {
            Entity entity = pair.getKey();
            Entity copy = pair.getValue();
            if (entity.isRemoved()) {
                mirrors.remove(entity);
                copy.discard();
                continue;
            }
            Entity vehicle = entity.getVehicle() == null ? null : mirrors.get(entity.getVehicle());
            if (copy.getVehicle() != vehicle) {
                copy.stopRiding();
                if (vehicle != null) copy.startRiding(vehicle);
            }
        }
        Minecraft.getInstance().gameRenderer.getMainCamera().setup(localPlayer);
    }
}
