/*
 * Asks the client to apply a photo glow to an entity for a target UUID, with a selection flag.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record PhotoGlowPacket(int entityId, UUID targetId, boolean selection) {
    public static void encode(PhotoGlowPacket packet, FriendlyByteBuf buffer) {
        // Order on the wire is entity id, target UUID, then flag, which decode mirrors.
        buffer.m_130130_(packet.entityId).m_130077_(packet.targetId).writeBoolean(packet.selection);
    }

    public static PhotoGlowPacket decode(FriendlyByteBuf buffer) {
        return new PhotoGlowPacket(buffer.m_130242_(), buffer.m_130259_(), buffer.readBoolean());
    }

    public static void handle(PhotoGlowPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.photoGlow(packet.entityId, packet.targetId, packet.selection));
        value.setPacketHandled(true);
    }
}
