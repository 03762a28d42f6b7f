package tech.eltenix.mcsp.network;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class MCSPNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both client and server must report exactly "1", or the connection is refused. Raise the
     * version whenever packet layouts change.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("mcsp", "main"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    private static int packetId = 0;

    /**
     * Ids are given out in call order, so the registration order must be the same on both sides.
     * Calling this twice would register the same packet again under a new id.
     */
    public static void register() {
        CHANNEL.registerMessage(packetId++, APSWarningPacket.class,
                APSWarningPacket::encode, APSWarningPacket::decode, APSWarningPacket::handle);
    }

    public static void sendToPlayer(ServerPlayer player, Object packet) {
        CHANNEL.send(PacketDistributor.PLAYER.with(() -> player), packet);
    }
}
