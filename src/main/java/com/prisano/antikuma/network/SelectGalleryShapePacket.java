/*
 * Sends an index chosen on the client to the server, which calls CoupleBreakerGallery.shapeshift
 * with it for the sending player on the game thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CoupleBreakerGallery;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SelectGalleryShapePacket(int index) {
    public static void encode(SelectGalleryShapePacket packet, FriendlyByteBuf buffer) {
        // A single int is the whole payload, and decode reads it back with the matching call.
        buffer.m_130130_(packet.index);
    }

    public static SelectGalleryShapePacket decode(FriendlyByteBuf buffer) {
        return new SelectGalleryShapePacket(buffer.m_130242_());
    }

    public static void handle(SelectGalleryShapePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            if (sender != null) CoupleBreakerGallery.shapeshift(sender, packet.index);
        });
        value.setPacketHandled(true);
    }
}
