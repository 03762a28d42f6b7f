// Stand-in for NeoForge's PacketDistributor: sending encodes the payload with its codec, decodes it on the
// "client" and runs the registered client handler there.
package net.neoforged.neoforge.network;

import io.netty.buffer.Unpooled;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private static final List<String> SENT = new ArrayList<>();

    private PacketDistributor() {
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(player, payload);
        for (CustomPacketPayload p : payloads) deliver(player, p);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private static void deliver(ServerPlayer target, CustomPacketPayload payload) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.clientbound(payload.type().id());
        if (registration == null) {
            throw new IllegalStateException("Payload " + payload.type().id() + " is not registered");
        }
        FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
        registration.codec().encode(buf, payload);
        SENT.add(payload.type().id() + " (" + buf.readableBytes() + " bytes) to " + target.getUUID());
        Object received = registration.codec().decode(buf);
        // The handler's player is always the local client player, whatever the target; in NeoForge
        // it is the receiving connection's player.
        Player client = Minecraft.getInstance().player;
        // The payload is handled at once on the calling thread and enqueueWork runs its task
        // immediately; NeoForge sends it over the connection and handles it later on the client.
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                task.run();
                return CompletableFuture.completedFuture(null);
            }

            @Override
            public Player player() {
                return client;
            }
        });
    }

    /** Payloads sent so far, as "id (n bytes) to uuid". */
    public static List<String> sent() {
        return Collections.unmodifiableList(SENT);
    }
}
