/*
 * Tells the client to open the antikuma skin screen for a given skin id.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record OpenAntikumaSkinPacket(int skinId) {
    public static void encode(OpenAntikumaSkinPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.skinId);
    }

    public static OpenAntikumaSkinPacket decode(FriendlyByteBuf buffer) {
        // The single int is the only payload, and handle forwards it unchanged to
        // ClientPacketBridge.openAntikumaSkins.
        return new OpenAntikumaSkinPacket(buffer.m_130242_());
    }

    public static void handle(OpenAntikumaSkinPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.openAntikumaSkins(packet.skinId));
        value.setPacketHandled(true);
    }
}
