/*
 * The hit time is written as one long and read back in the same order. handle does not look up a
 * sender and passes the packet to ClientPacketBridge.heartfixerHit on the receiving side's main
 * thread.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client start of the hit flash, as the game time of the hit.
 */
public record HeartfixerHitPacket(long startedAt) {
    public static void encode(HeartfixerHitPacket packet, FriendlyByteBuf buffer) {
        // The long is the whole payload; decode reads back exactly this one value.
        buffer.writeLong(packet.startedAt);
    }

    public static HeartfixerHitPacket decode(FriendlyByteBuf buffer) {
        return new HeartfixerHitPacket(buffer.readLong());
    }

    public static void handle(HeartfixerHitPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // Queued so the hit flash starts on the main thread rather than the network thread.
        value.enqueueWork(() -> ClientPacketBridge.heartfixerHit(packet));
        value.setPacketHandled(true);
    }
}
