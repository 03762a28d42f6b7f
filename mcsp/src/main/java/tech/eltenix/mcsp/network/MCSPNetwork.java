package tech.eltenix.mcsp.network;

import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.PacketDistributor;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;

public class MCSPNetwork {
    /**
     * Both client and server must report exactly "1", or the connection is refused. Raise the
     * version whenever packet layouts change.
     */
    private static final String PROTOCOL_VERSION = "1";

    /**
     * Registers each payload with its codec and client handler; the mod bus fires the event once.
     */
    public static void register(RegisterPayloadHandlersEvent event) {
        event.registrar(PROTOCOL_VERSION).playToClient(APSWarningPacket.TYPE,
                APSWarningPacket.STREAM_CODEC, APSWarningPacket::handle);
    }

    public static void sendToPlayer(ServerPlayer player, CustomPacketPayload packet) {
        PacketDistributor.sendToPlayer(player, packet);
    }
}
