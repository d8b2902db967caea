/*
 * Sends x, y and z from client to server, where TimeStalkerWaypoints.teleport is called with them
 * for the sending player on the game thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.TimeStalkerWaypoints;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UseTimeStalkerCoordinatesPacket(double x, double y, double z) {
    public static void encode(UseTimeStalkerCoordinatesPacket packet, FriendlyByteBuf buffer) {
        // Three doubles of 8 bytes each, 24 in all, in x, y, z order. decode must read them in the
        // same order or the axes swap.
        buffer.writeDouble(packet.x).writeDouble(packet.y).writeDouble(packet.z);
    }

    public static UseTimeStalkerCoordinatesPacket decode(FriendlyByteBuf buffer) {
        return new UseTimeStalkerCoordinatesPacket(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
    }

    public static void handle(UseTimeStalkerCoordinatesPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // The teleport runs as queued work on the game thread, not on the network thread that
        // decoded the packet.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // The server checks the coordinates again (finite, inside the world).
            if (sender != null) TimeStalkerWaypoints.teleport(sender, packet.x, packet.y, packet.z);
        });
        value.setPacketHandled(true);
    }
}
