/*
 * Sends a waypoint's UUID from client to server. On the game thread the server calls the UUID
 * overload of TimeStalkerWaypoints.teleport for the sender.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.TimeStalkerWaypoints;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record UseTimeStalkerWaypointPacket(UUID waypointId) {
    public static void encode(UseTimeStalkerWaypointPacket packet, FriendlyByteBuf buffer) {
        // The UUID is the whole payload and must be read back by the matching call in decode.
        buffer.m_130077_(packet.waypointId);
    }

    public static UseTimeStalkerWaypointPacket decode(FriendlyByteBuf buffer) {
        return new UseTimeStalkerWaypointPacket(buffer.m_130259_());
    }

    public static void handle(UseTimeStalkerWaypointPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // The id is used as the client sent it, and teleport decides which waypoint it names.
            if (sender != null) TimeStalkerWaypoints.teleport(sender, packet.waypointId);
        });
        value.setPacketHandled(true);
    }
}
