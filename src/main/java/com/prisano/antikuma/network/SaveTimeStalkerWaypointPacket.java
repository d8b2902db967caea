/*
 * Sends a waypoint name from client to server, where TimeStalkerWaypoints.save records it for the
 * sending player on the game thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.TimeStalkerWaypoints;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SaveTimeStalkerWaypointPacket(String name) {
    public static void encode(SaveTimeStalkerWaypointPacket packet, FriendlyByteBuf buffer) {
        // 32 matches the screen's name box and OpenTimeStalkerWaypointsPacket.
        buffer.m_130072_(packet.name, 32);
    }

    public static SaveTimeStalkerWaypointPacket decode(FriendlyByteBuf buffer) {
        // Keep this 32 equal to the one in encode, so both sides agree on the bound for the name.
        return new SaveTimeStalkerWaypointPacket(buffer.m_130136_(32));
    }

    public static void handle(SaveTimeStalkerWaypointPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // A save only happens for a packet that has a sending player.
            if (sender != null) TimeStalkerWaypoints.save(sender, packet.name);
        });
        value.setPacketHandled(true);
    }
}
