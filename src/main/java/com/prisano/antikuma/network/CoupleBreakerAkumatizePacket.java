/*
 * Empty client-to-server packet that starts the Couple Breaker akumatization for the player who
 * sent it. encode and decode move no data; handle passes the sender to
 * CatalystAkumatization.startCoupleBreaker on the server thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatalystAkumatization;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record CoupleBreakerAkumatizePacket() {
    public static void encode(CoupleBreakerAkumatizePacket packet, FriendlyByteBuf buffer) {
    }

    public static CoupleBreakerAkumatizePacket decode(FriendlyByteBuf buffer) {
        return new CoupleBreakerAkumatizePacket();
    }

    public static void handle(CoupleBreakerAkumatizePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // The work is deferred to the main thread through enqueueWork, not run during packet
        // reading.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // A null sender means no player sent the packet, so startCoupleBreaker is skipped.
            if (sender != null) CatalystAkumatization.startCoupleBreaker(sender);
        });
        // Handled is set on the network thread right after queuing.
        value.setPacketHandled(true);
    }
}
