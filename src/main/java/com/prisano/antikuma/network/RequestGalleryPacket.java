/*
 * An empty client request for the gallery. On the game thread the server collects
 * CoupleBreakerGallery.entries for the sender and returns them to that player alone in an
 * OpenGalleryPacket.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CoupleBreakerGallery;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RequestGalleryPacket() {
    public static void encode(RequestGalleryPacket packet, FriendlyByteBuf buffer) {
    }

    public static RequestGalleryPacket decode(FriendlyByteBuf buffer) {
        return new RequestGalleryPacket();
    }

    public static void handle(RequestGalleryPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // Nothing is built or sent when the packet has no sending player.
            if (sender != null) AntikumaNetwork.sendToPlayer(sender, new OpenGalleryPacket(CoupleBreakerGallery.entries(sender)));
        });
        value.setPacketHandled(true);
    }
}
