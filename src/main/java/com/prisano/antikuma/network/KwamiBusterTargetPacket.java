/*
 * Sends a player's target entity id to the client, where ClientPacketBridge.setKwamiBusterTarget
 * applies it on the game thread.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record KwamiBusterTargetPacket(UUID playerId, int targetEntityId) {
    /**
     * UNLOCK and STOP are negative values that share targetEntityId with real entity ids, so one
     * field carries either a target or a command.
     */
    public static final int UNLOCK = -1;
    public static final int STOP = -2;

    public static void encode(KwamiBusterTargetPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.playerId).m_130130_(packet.targetEntityId);
    }

    public static KwamiBusterTargetPacket decode(FriendlyByteBuf buffer) {
        return new KwamiBusterTargetPacket(buffer.m_130259_(), buffer.m_130242_());
    }

    public static void handle(KwamiBusterTargetPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.setKwamiBusterTarget(packet.playerId, packet.targetEntityId));
        value.setPacketHandled(true);
    }
}
