/*
 * Tells clients whether the entity with a given UUID is petrified and records this in
 * PetrifiedPower.ClientState through the work queue.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.PetrifiedPower;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncPetrifiedPacket(UUID entityId, boolean petrified) {

    public static void encode(SyncPetrifiedPacket packet, FriendlyByteBuf buffer) {
        // The entity is identified by UUID rather than by an integer id. The UUID is written first
        // and the flag after it, matching decode.
        buffer.m_130077_(packet.entityId);
        buffer.writeBoolean(packet.petrified);
    }

    public static SyncPetrifiedPacket decode(FriendlyByteBuf buffer) {
        return new SyncPetrifiedPacket(buffer.m_130259_(), buffer.readBoolean());
    }

    public static void handle(SyncPetrifiedPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // Both states are sent, so the same call sets the flag and clears it.
        context.enqueueWork(() -> PetrifiedPower.ClientState.setPetrified(packet.entityId, packet.petrified));
        context.setPacketHandled(true);
    }
}
