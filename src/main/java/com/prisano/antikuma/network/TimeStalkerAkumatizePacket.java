/*
 * An empty client-to-server signal that starts Time Stalker for the sender. The handler queues
 * CatalystAkumatization.startTimeStalker onto the game thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatalystAkumatization;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record TimeStalkerAkumatizePacket() {
    public static void encode(TimeStalkerAkumatizePacket packet, FriendlyByteBuf buffer) {
    }

    public static TimeStalkerAkumatizePacket decode(FriendlyByteBuf buffer) {
        return new TimeStalkerAkumatizePacket();
    }

    public static void handle(TimeStalkerAkumatizePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // All input comes from the sender, so encode and decode move no bytes. With no sender
            // nothing starts.
            if (sender != null) CatalystAkumatization.startTimeStalker(sender);
        });
        value.setPacketHandled(true);
    }
}
