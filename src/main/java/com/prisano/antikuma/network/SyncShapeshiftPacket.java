/*
 * Sends one player's shapeshift state to the client. It carries a shape string, four strings for
 * head, chest, legs and feet, and a transition flag, all passed to
 * ClientPacketBridge.syncShapeshift. encode and decode must agree on the field order and on the
 * length cap for each string.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncShapeshiftPacket(UUID playerId, String shape, String head, String chest, String legs, String feet,
                                   boolean transition) {

    public static void encode(SyncShapeshiftPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        // The shape is capped at 96 and each of the four slot strings at 128. A longer string
        // fails at encode time, and decode applies the same caps in the same order.
        buffer.m_130072_(packet.shape, 96);
        buffer.m_130072_(packet.head, 128);
        buffer.m_130072_(packet.chest, 128);
        buffer.m_130072_(packet.legs, 128);
        buffer.m_130072_(packet.feet, 128);
        buffer.writeBoolean(packet.transition);
    }

    public static SyncShapeshiftPacket decode(FriendlyByteBuf buffer) {
        return new SyncShapeshiftPacket(buffer.m_130259_(), buffer.m_130136_(96), buffer.m_130136_(128),
                buffer.m_130136_(128), buffer.m_130136_(128), buffer.m_130136_(128), buffer.readBoolean());
    }

    public static void handle(SyncShapeshiftPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ClientPacketBridge.syncShapeshift(packet.playerId, packet.shape, packet.head,
                packet.chest, packet.legs, packet.feet, packet.transition));
        context.setPacketHandled(true);
    }
}
