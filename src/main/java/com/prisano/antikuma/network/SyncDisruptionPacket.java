/*
 * Tells clients whether a given player is disrupted and stores the flag in AntikumaHit.ClientState
 * under that player's UUID. encode writes the UUID and then the flag, decode reads them in the
 * same order, and handle applies them through the work queue.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.AntikumaHit;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class SyncDisruptionPacket {
    private final UUID playerId;
    private final boolean disrupted;

    public SyncDisruptionPacket(UUID playerId, boolean disrupted) {
        this.playerId = playerId;
        this.disrupted = disrupted;
    }

    public static void encode(SyncDisruptionPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.writeBoolean(packet.disrupted);
    }

    public static SyncDisruptionPacket decode(FriendlyByteBuf buffer) {
        return new SyncDisruptionPacket(buffer.m_130259_(), buffer.readBoolean());
    }

    public static void handle(SyncDisruptionPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Both true and false travel in this packet, so one packet type both sets and clears the
        // client's flag.
        context.enqueueWork(() -> AntikumaHit.ClientState.setDisrupted(packet.playerId, packet.disrupted));
        context.setPacketHandled(true);
    }
}
