package tech.eltenix.mcsp.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.DistExecutor;
import net.minecraftforge.network.NetworkEvent;

import tech.eltenix.mcsp.client.overlay.APSWarningOverlay;

/**
 * Server-to-client message telling the shooter the missile was deflected, so the client can show
 * it on the HUD overlay.
 */
public class APSWarningPacket {
    private final Component message;
    private final int duration;

    public APSWarningPacket(Component message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    public static void encode(APSWarningPacket packet, FriendlyByteBuf buf) {
        buf.m_130083_(packet.message);
        // The write order of message then duration must match the read order in decode.
        buf.writeInt(packet.duration);
    }

    public static APSWarningPacket decode(FriendlyByteBuf buf) {
        return new APSWarningPacket(buf.m_130238_(), buf.readInt());
    }

    public static void handle(APSWarningPacket packet, Supplier<NetworkEvent.Context> ctx) {
        // Network handlers run off the main thread, so the overlay update is queued onto the game
        // thread and runs only on the client.
        ctx.get().enqueueWork(() -> {
            DistExecutor.unsafeRunWhenOn(Dist.CLIENT, () -> () ->
                    APSWarningOverlay.show(packet.message, packet.duration));
        });
        ctx.get().setPacketHandled(true);
    }
}
