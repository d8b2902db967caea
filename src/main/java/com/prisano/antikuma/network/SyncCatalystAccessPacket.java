/*
 * Tells the client whether catalyst access is in its grown-up state, sent as one boolean. It
 * applies the value through ClientPacketBridge in queued work on the receiving side.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncCatalystAccessPacket(boolean grownUp) {

    public static void encode(SyncCatalystAccessPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.grownUp);
    }

    public static SyncCatalystAccessPacket decode(FriendlyByteBuf buffer) {
        return new SyncCatalystAccessPacket(buffer.readBoolean());
    }

    public static void handle(SyncCatalystAccessPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ClientPacketBridge.syncCatalystAccess(packet.grownUp));
        // The packet is marked handled at once, before the queued work has run.
        context.setPacketHandled(true);
    }
}
