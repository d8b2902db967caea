/*
 * Sends a player's UUID and a shape type id string to the client, which passes them to
 * ClientPacketBridge.syncCoupleBreakerShape in queued work.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncCoupleBreakerShapePacket(UUID playerId, String typeId) {

    public static void encode(SyncCoupleBreakerShapePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        // Type ids are capped at 64 both here and in decode. A longer id fails at encode time, so
        // this cap limits which ids the server can send.
        buffer.m_130072_(packet.typeId, 64);
    }

    public static SyncCoupleBreakerShapePacket decode(FriendlyByteBuf buffer) {
        return new SyncCoupleBreakerShapePacket(buffer.m_130259_(), buffer.m_130136_(64));
    }

    public static void handle(SyncCoupleBreakerShapePacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ClientPacketBridge.syncCoupleBreakerShape(packet.playerId, packet.typeId));
        context.setPacketHandled(true);
    }
}
