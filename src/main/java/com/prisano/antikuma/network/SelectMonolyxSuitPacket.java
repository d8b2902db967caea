/*
 * An empty client-to-server signal. When handled on the game thread it calls
 * PrivateButterflySuit.select for the sending player, so the packet's arrival is the whole
 * message.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.PrivateButterflySuit;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SelectMonolyxSuitPacket() {
    public static void encode(SelectMonolyxSuitPacket packet, FriendlyByteBuf buffer) {
    }

    public static SelectMonolyxSuitPacket decode(FriendlyByteBuf buffer) {
        return new SelectMonolyxSuitPacket();
    }

    public static void handle(SelectMonolyxSuitPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // No payload is needed because select works from the sender alone. A packet with no
            // sender does nothing.
            if (sender != null) PrivateButterflySuit.select(sender);
        });
        value.setPacketHandled(true);
    }
}
