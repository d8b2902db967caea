package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CoupleBreakerGallery;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

/**
 * Client-to-server request to pick the photo target the client could not find itself. A found
 * target is sent back to the photographer only, as a selection glow.
 */
public record SelectPhotoTargetPacket() {
    public static void encode(SelectPhotoTargetPacket packet, FriendlyByteBuf buffer) {
    }

    public static SelectPhotoTargetPacket decode(FriendlyByteBuf buffer) {
        return new SelectPhotoTargetPacket();
    }

    public static void handle(SelectPhotoTargetPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            Entity target = sender == null ? null : CoupleBreakerGallery.findPhotoTarget(sender);
            if (target != null) {
                AntikumaNetwork.sendToPlayer(sender, new PhotoGlowPacket(target.m_19879_(), target.m_20148_(), true));
            }
        });
        value.setPacketHandled(true);
    }
}
