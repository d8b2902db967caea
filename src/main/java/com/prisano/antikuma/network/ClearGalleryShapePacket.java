/*
 * Payload-free request from a client that clears the sender's shape through
 * CoupleBreakerGallery.clearShape. encode writes no bytes and decode returns a new empty record,
 * so both sides only agree on the packet's identity.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CoupleBreakerGallery;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record ClearGalleryShapePacket() {
    public static void encode(ClearGalleryShapePacket packet, FriendlyByteBuf buffer) {
    }

    public static ClearGalleryShapePacket decode(FriendlyByteBuf buffer) {
        return new ClearGalleryShapePacket();
    }

    public static void handle(ClearGalleryShapePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // Queued so clearShape runs on the main server thread with the world state it touches.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // Without a sending player, such as when getSender is null, the request is dropped.
            if (sender != null) CoupleBreakerGallery.clearShape(sender);
        });
        value.setPacketHandled(true);
    }
}
