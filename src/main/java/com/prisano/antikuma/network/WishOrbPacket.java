/*
 * Sends an id and a centre point to the client. Encode writes the id and then three doubles,
 * decode rebuilds them in that order, and handle queues the whole message for the client bridge.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record WishOrbPacket(UUID id, Vec3 center) {
    public static void encode(WishOrbPacket message, FriendlyByteBuf buffer) {
        buffer.m_130077_(message.id);
        buffer.writeDouble(message.center.f_82479_);
        buffer.writeDouble(message.center.f_82480_);
        buffer.writeDouble(message.center.f_82481_);
    }

    public static WishOrbPacket decode(FriendlyByteBuf buffer) {
        // The readDouble calls run left to right, so the coordinates come back in the order encode
        // wrote them.
        return new WishOrbPacket(buffer.m_130259_(), new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()));
    }

    public static void handle(WishOrbPacket message, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.wishOrb(message));
        value.setPacketHandled(true);
    }
}
