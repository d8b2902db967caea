/*
 * Sends a player id, an arrival flag and a tick count. Encode and decode keep one field order, and
 * handle queues the client-side teleport start on the context's work queue instead of running it
 * in the handler.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record TimeStalkerTeleportPacket(UUID playerId, boolean arrival, int durationTicks) {
    public static void encode(TimeStalkerTeleportPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.writeBoolean(packet.arrival);
        buffer.m_130130_(packet.durationTicks);
    }

    public static TimeStalkerTeleportPacket decode(FriendlyByteBuf buffer) {
        // Java evaluates constructor arguments left to right, so these reads run in the same order
        // encode wrote the fields.
        return new TimeStalkerTeleportPacket(buffer.m_130259_(), buffer.readBoolean(), buffer.m_130242_());
    }

    public static void handle(TimeStalkerTeleportPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
        NetworkEvent.Context context = contextSupplier.get();
        context.enqueueWork(() -> ClientPacketBridge.startTimeStalkerTeleport(packet.playerId, packet.arrival, packet.durationTicks));
        context.setPacketHandled(true);
    }
}
