/*
 * Asks the server to photograph the entity with a given UUID for the sending player. If
 * CoupleBreakerGallery.addPhoto accepts the photo, the server replies to that player with a
 * PhotoGlowPacket for the entity.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CoupleBreakerGallery;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public record TakePhotoPacket(UUID targetId) {
    public static void encode(TakePhotoPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.targetId);
    }

    public static TakePhotoPacket decode(FriendlyByteBuf buffer) {
        return new TakePhotoPacket(buffer.m_130259_());
    }

    public static void handle(TakePhotoPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player == null) {
                return;
            }
            // The UUID is resolved through the sender's m_284548_(). A UUID that matches nothing
            // gives null, and then no photo is added and no reply is sent.
            Entity target = player.m_284548_().m_8791_(packet.targetId);
            if (target != null && CoupleBreakerGallery.addPhoto(player, target)) {
                // The reply is sent only to this player. It carries the target's m_19879_() and
                // m_20148_() values with the flag set to false.
                AntikumaNetwork.sendToPlayer(player, new PhotoGlowPacket(target.m_19879_(), target.m_20148_(), false));
            }
        });
        context.setPacketHandled(true);
    }
}
