/*
 * Tells the client to start a laser from one of a player's hands toward an end point, for a
 * duration in milliseconds, with a seed. Fields travel in declaration order, and handle passes
 * each one to ClientPacketBridge.startKwamiBusterLaser on the game thread.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record KwamiBusterLaserPacket(UUID playerId, boolean rightHand, double endX, double endY, double endZ,
                                     int durationMillis, long seed) {
    public static void encode(KwamiBusterLaserPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId).writeBoolean(packet.rightHand)
                .writeDouble(packet.endX).writeDouble(packet.endY).writeDouble(packet.endZ);
        // durationMillis goes through m_130130_, the same call used for other ints here, and
        // decode reads it back with m_130242_.
        buffer.m_130130_(packet.durationMillis).writeLong(packet.seed);
    }

    public static KwamiBusterLaserPacket decode(FriendlyByteBuf buffer) {
        return new KwamiBusterLaserPacket(buffer.m_130259_(), buffer.readBoolean(),
                buffer.readDouble(), buffer.readDouble(), buffer.readDouble(),
                buffer.m_130242_(), buffer.readLong());
    }

    public static void handle(KwamiBusterLaserPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // The lambda unpacks the record instead of passing it, so the bridge method's parameter
        // order must match the order given here.
        value.enqueueWork(() -> ClientPacketBridge.startKwamiBusterLaser(packet.playerId, packet.rightHand,
                packet.endX, packet.endY, packet.endZ, packet.durationMillis, packet.seed));
        value.setPacketHandled(true);
    }
}
