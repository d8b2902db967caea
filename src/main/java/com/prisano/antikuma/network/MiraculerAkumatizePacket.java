/*
 * Client-to-server request with no payload that starts the Miraculer akumatization for the sender.
 * encode is empty and decode returns a new empty record; handle queues
 * CatalystAkumatization.startMiraculer on the main server thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatalystAkumatization;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record MiraculerAkumatizePacket() {
    public static void encode(MiraculerAkumatizePacket packet, FriendlyByteBuf buffer) {
    }

    public static MiraculerAkumatizePacket decode(FriendlyByteBuf buffer) {
        return new MiraculerAkumatizePacket();
    }

    public static void handle(MiraculerAkumatizePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // The start is moved from the network thread to the main thread by enqueueWork.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // Only runs for a real sending player; when getSender is null the request is dropped.
            if (sender != null) CatalystAkumatization.startMiraculer(sender);
        });
        value.setPacketHandled(true);
    }
}
