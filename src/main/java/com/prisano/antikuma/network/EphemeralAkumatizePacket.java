/*
 * Client-to-server signal with no payload that begins the Ephemeral akumatization for the sender.
 * encode is empty and decode makes a new empty record; handle queues
 * CatalystAkumatization.startEphemeral on the server's main thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatalystAkumatization;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record EphemeralAkumatizePacket() {
    public static void encode(EphemeralAkumatizePacket packet, FriendlyByteBuf buffer) {
    }

    public static EphemeralAkumatizePacket decode(FriendlyByteBuf buffer) {
        return new EphemeralAkumatizePacket();
    }

    public static void handle(EphemeralAkumatizePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // enqueueWork hands the start over to the main thread instead of the network thread.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // A null sender, meaning the packet did not come from a player, starts nothing.
            if (sender != null) CatalystAkumatization.startEphemeral(sender);
        });
        value.setPacketHandled(true);
    }
}
