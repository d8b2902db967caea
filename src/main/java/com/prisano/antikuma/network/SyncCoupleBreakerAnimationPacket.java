/*
 * Sends a player's UUID and an integer animation value to the client, where
 * ClientPacketBridge.syncCoupleBreakerAnimation applies them. The UUID is written before the int,
 * and decode reads them back in that order, so the two methods must change together.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncCoupleBreakerAnimationPacket(UUID playerId, int animation) {

    public static void encode(SyncCoupleBreakerAnimationPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId);
        buffer.m_130130_(packet.animation);
    }

    public static SyncCoupleBreakerAnimationPacket decode(FriendlyByteBuf buffer) {
        return new SyncCoupleBreakerAnimationPacket(buffer.m_130259_(), buffer.m_130242_());
    }

    public static void handle(SyncCoupleBreakerAnimationPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The animation value is forwarded unchanged. This class gives no meaning to any
        // particular number.
        context.enqueueWork(() -> ClientPacketBridge.syncCoupleBreakerAnimation(packet.playerId, packet.animation));
        context.setPacketHandled(true);
    }
}
