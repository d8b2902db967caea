/*
 * Carries two flags, pressed and shiftDown, to the server as two booleans read back in the same
 * order. The handler queues work on the main thread that passes them to
 * MiraculousCatNoir.setHolding for the player who sent the packet.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.MiraculousCatNoir;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CatNoirHoldPacket(boolean pressed, boolean shiftDown) {
    /**
     * The write order here must match decode, which reads pressed first and shiftDown second.
     */
    public static void encode(CatNoirHoldPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.pressed);
        buffer.writeBoolean(packet.shiftDown);
    }

    public static CatNoirHoldPacket decode(FriendlyByteBuf buffer) {
        return new CatNoirHoldPacket(buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(CatNoirHoldPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> {
            ServerPlayer sender = ctx.getSender();
            if (sender != null) {
                MiraculousCatNoir.setHolding(sender, packet.pressed, packet.shiftDown);
            }
        });
        ctx.setPacketHandled(true);
    }
}
