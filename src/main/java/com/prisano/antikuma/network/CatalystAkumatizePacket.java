/*
 * Client-to-server signal with no payload that asks CatalystAkumatization.start to run for the
 * sending player. encode writes nothing and decode returns a new empty record, so only the
 * packet's arrival matters.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatalystAkumatization;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CatalystAkumatizePacket() {
    public static void encode(CatalystAkumatizePacket packet, FriendlyByteBuf buffer) {
    }

    public static CatalystAkumatizePacket decode(FriendlyByteBuf buffer) {
        return new CatalystAkumatizePacket();
    }

    public static void handle(CatalystAkumatizePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // The lambda is queued to run later on the server's main thread instead of the network
        // thread.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // getSender is null when no player sent the packet, and then nothing starts.
            if (sender != null) CatalystAkumatization.start(sender);
        });
        // The packet is marked handled at once, before the queued work runs.
        value.setPacketHandled(true);
    }
}
