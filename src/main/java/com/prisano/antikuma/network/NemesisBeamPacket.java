/*
 * Carries a player's UUID and a start time from server to client. The handler passes the decoded
 * packet to ClientPacketBridge on the game thread instead of acting on the network thread.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

/**
 * Server-to-client beam start for one player; a negative startedAt stops it.
 */
public record NemesisBeamPacket(UUID playerId, long startedAt) {
    public static void encode(NemesisBeamPacket packet, FriendlyByteBuf buffer) {
        // Field order must match decode: the UUID first, then the long.
        buffer.m_130077_(packet.playerId).writeLong(packet.startedAt);
    }

    public static NemesisBeamPacket decode(FriendlyByteBuf buffer) {
        return new NemesisBeamPacket(buffer.m_130259_(), buffer.readLong());
    }

    public static void handle(NemesisBeamPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.nemesisBeam(packet));
        value.setPacketHandled(true);
    }
}
