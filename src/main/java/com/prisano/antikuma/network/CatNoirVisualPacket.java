/*
 * Carries an effect UUID, an active flag and a remaining tick count to the client. The handler
 * queues ClientPacketBridge.updateCatNoirVisual on the main thread, and that bridge returns
 * without effect on any non-client side.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record CatNoirVisualPacket(UUID effectId, boolean active, int remainingTicks) {
    public static void encode(CatNoirVisualPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.effectId);
        buffer.writeBoolean(packet.active);
        buffer.m_130130_(packet.remainingTicks);
    }

    /**
     * Reads in the same order encode writes. Java evaluates constructor arguments left to right,
     * so the three reads line up with the three writes.
     */
    public static CatNoirVisualPacket decode(FriendlyByteBuf buffer) {
        return new CatNoirVisualPacket(buffer.m_130259_(), buffer.readBoolean(), buffer.m_130242_());
    }

    public static void handle(CatNoirVisualPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context ctx = context.get();
        ctx.enqueueWork(() -> ClientPacketBridge.updateCatNoirVisual(
            packet.effectId,
            packet.active,
            packet.remainingTicks));
        ctx.setPacketHandled(true);
    }
}
