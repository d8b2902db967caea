/*
 * Sends a list of waypoints, each with a UUID, a name, a dimension and block coordinates, so the
 * client can open the time stalker waypoint screen.
 */
package com.prisano.antikuma.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkEvent;

public record OpenTimeStalkerWaypointsPacket(List<OpenTimeStalkerWaypointsPacket.WaypointView> waypoints) {

    public static void encode(OpenTimeStalkerWaypointsPacket packet, FriendlyByteBuf buffer) {
        // The size is written as is, but decode rejects any size above 24, so a sender must keep
        // the list to 24 entries or fewer.
        buffer.m_130130_(packet.waypoints.size());
        for (WaypointView waypoint : packet.waypoints) {
            // Each waypoint is chained in a fixed order: id, name limited to 32, dimension, then
            // x, y, z as fixed-width ints.
            buffer.m_130077_(waypoint.id()).m_130072_(waypoint.name(), 32).m_130085_(waypoint.dimension())
                    .writeInt(waypoint.x()).writeInt(waypoint.y()).writeInt(waypoint.z());
        }
    }

    public static OpenTimeStalkerWaypointsPacket decode(FriendlyByteBuf buffer) {
        int size = buffer.m_130242_();
        // A count outside 0 to 24 throws before any waypoint is read.
        if (size < 0 || size > 24) throw new IllegalArgumentException("Invalid waypoint count");
        List<WaypointView> waypoints = new ArrayList<>(size);
        for (int i = 0; i < size; i++) {
            // Arguments are evaluated left to right, which matches the chained write order in
            // encode.
            waypoints.add(new WaypointView(buffer.m_130259_(), buffer.m_130136_(32), buffer.m_130281_(), buffer.readInt(), buffer.readInt(), buffer.readInt()));
        }
        return new OpenTimeStalkerWaypointsPacket(waypoints);
    }

    public static void handle(OpenTimeStalkerWaypointsPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.openTimeStalkerWaypoints(packet.waypoints));
        value.setPacketHandled(true);
    }

    /**
     * A waypoint as the client sees it: coordinates are ints, and the dimension is a
     * ResourceLocation.
     */
    public record WaypointView(UUID id, String name, ResourceLocation dimension, int x, int y, int z) {}
}
