/*
 * Client request to delete one Time Stalker waypoint, named by its UUID. encode writes the id and
 * decode reads it back, so both must keep the same single field; handle passes the sender and id
 * to TimeStalkerWaypoints.delete.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.TimeStalkerWaypoints;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record DeleteTimeStalkerWaypointPacket(UUID waypointId) {
    public static void encode(DeleteTimeStalkerWaypointPacket packet, FriendlyByteBuf buffer) {
        // The UUID is the whole payload; decode must read exactly this one value.
        buffer.m_130077_(packet.waypointId);
    }

    public static DeleteTimeStalkerWaypointPacket decode(FriendlyByteBuf buffer) {
        return new DeleteTimeStalkerWaypointPacket(buffer.m_130259_());
    }

    public static void handle(DeleteTimeStalkerWaypointPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // Deletion runs later on the main server thread, where the waypoint data is changed.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // Without a sending player the id is ignored; delete gets both the sender and the id.
            if (sender != null) TimeStalkerWaypoints.delete(sender, packet.waypointId);
        });
        value.setPacketHandled(true);
    }
}
