/*
 * Sends three int values to the client: a power mask, a selected value and an armed value. They
 * are passed to ClientPacketBridge.syncMiraculerPower in queued work.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncMiraculerPowerPacket(int powerMask, int selected, int armed) {

    public static void encode(SyncMiraculerPowerPacket packet, FriendlyByteBuf buffer) {
        // The values are written as mask, selected, armed, and decode reads three ints in the same
        // order. Reordering either side silently swaps the values.
        buffer.m_130130_(packet.powerMask);
        buffer.m_130130_(packet.selected);
        buffer.m_130130_(packet.armed);
    }

    public static SyncMiraculerPowerPacket decode(FriendlyByteBuf buffer) {
        return new SyncMiraculerPowerPacket(buffer.m_130242_(), buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(SyncMiraculerPowerPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ClientPacketBridge.syncMiraculerPower(packet.powerMask, packet.selected, packet.armed));
        context.setPacketHandled(true);
    }
}
