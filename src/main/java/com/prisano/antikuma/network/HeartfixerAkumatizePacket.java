/*
 * Payload-free client-to-server request that starts the Heartfixer akumatization for the sender.
 * encode writes nothing and decode returns a new empty record; handle queues
 * CatalystAkumatization.startHeartfixer on the main server thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatalystAkumatization;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record HeartfixerAkumatizePacket() {
    public static void encode(HeartfixerAkumatizePacket packet, FriendlyByteBuf buffer) {
    }

    public static HeartfixerAkumatizePacket decode(FriendlyByteBuf buffer) {
        return new HeartfixerAkumatizePacket();
    }

    public static void handle(HeartfixerAkumatizePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // enqueueWork moves the start from the network thread to the server's main thread.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // Nothing starts when there is no sending player.
            if (sender != null) CatalystAkumatization.startHeartfixer(sender);
        });
        value.setPacketHandled(true);
    }
}
