/*
 * Asks the client to start a miraculer effect on an entity for a number of ticks.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record MiraculerEffectPacket(int entityId, int durationTicks) {
    public static void encode(MiraculerEffectPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId).m_130130_(packet.durationTicks);
    }

    public static MiraculerEffectPacket decode(FriendlyByteBuf buffer) {
        // Both ints are read with the same call, entityId first and then durationTicks, mirroring
        // encode.
        return new MiraculerEffectPacket(buffer.m_130242_(), buffer.m_130242_());
    }

    public static void handle(MiraculerEffectPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.startMiraculerEffect(packet.entityId, packet.durationTicks));
        value.setPacketHandled(true);
    }
}
