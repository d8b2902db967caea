/*
 * Tells the client whether the private butterfly suit is selected, sent as a single boolean handed
 * to ClientPacketBridge.syncPrivateButterflySuit.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncPrivateButterflySuitPacket(boolean selected) {

    public static void encode(SyncPrivateButterflySuitPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.selected);
    }

    public static SyncPrivateButterflySuitPacket decode(FriendlyByteBuf buffer) {
        return new SyncPrivateButterflySuitPacket(buffer.readBoolean());
    }

    public static void handle(SyncPrivateButterflySuitPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ClientPacketBridge.syncPrivateButterflySuit(packet.selected));
        // The packet is marked handled right after queuing, before the bridge call runs.
        context.setPacketHandled(true);
    }
}
