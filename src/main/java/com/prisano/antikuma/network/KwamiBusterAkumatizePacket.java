/*
 * Client-to-server signal with no data that starts the Kwami Buster akumatization for the sender.
 * encode and decode move no bytes, and handle queues CatalystAkumatization.startKwamiBuster to run
 * on the main server thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatalystAkumatization;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record KwamiBusterAkumatizePacket() {
    public static void encode(KwamiBusterAkumatizePacket packet, FriendlyByteBuf buffer) {
    }

    public static KwamiBusterAkumatizePacket decode(FriendlyByteBuf buffer) {
        return new KwamiBusterAkumatizePacket();
    }

    public static void handle(KwamiBusterAkumatizePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // The lambda runs later on the main thread, through enqueueWork.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // With no sending player, for example when getSender is null, nothing starts.
            if (sender != null) CatalystAkumatization.startKwamiBuster(sender);
        });
        value.setPacketHandled(true);
    }
}
