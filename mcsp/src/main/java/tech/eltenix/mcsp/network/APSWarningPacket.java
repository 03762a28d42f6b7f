/*
 * Carries a text message and a duration from server to client, and on arrival shows them through
 * the warning overlay. The codec writes the component and then a four-byte int and reads them back
 * in the same order, so encode and decode must change together. The missile mixin sends it with a
 * duration of 60.
 */
package tech.eltenix.mcsp.network;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.ComponentSerialization;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.neoforge.network.handling.IPayloadContext;

import tech.eltenix.mcsp.client.overlay.APSWarningOverlay;

public class APSWarningPacket implements CustomPacketPayload {
    /**
     * The id mcsp:aps_warning; MCSPNetwork registers the payload under this TYPE together with
     * STREAM_CODEC and handle.
     */
    public static final CustomPacketPayload.Type<APSWarningPacket> TYPE =
            new CustomPacketPayload.Type<>(ResourceLocation.fromNamespaceAndPath("mcsp", "aps_warning"));
    public static final StreamCodec<FriendlyByteBuf, APSWarningPacket> STREAM_CODEC =
            StreamCodec.ofMember(APSWarningPacket::encode, APSWarningPacket::decode);

    private final Component message;
    private final int duration;

    public APSWarningPacket(Component message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    /**
     * Field order here must match decode: message first, then duration.
     */
    public static void encode(APSWarningPacket packet, FriendlyByteBuf buf) {
        ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.encode(buf, packet.message);
        buf.writeInt(packet.duration);
    }

    public static APSWarningPacket decode(FriendlyByteBuf buf) {
        return new APSWarningPacket(ComponentSerialization.TRUSTED_CONTEXT_FREE_STREAM_CODEC.decode(buf), buf.readInt());
    }

    @Override
    public Type<? extends CustomPacketPayload> type() {
        return TYPE;
    }

    public static void handle(APSWarningPacket packet, IPayloadContext ctx) {
        // Network handlers run off the main thread, so the overlay update is queued onto the game
        // thread; the payload is registered client-bound only.
        ctx.enqueueWork(() -> APSWarningOverlay.show(packet.message, packet.duration));
    }
}
