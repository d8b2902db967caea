/*
 * Payload-free client signal that starts the Nemesis akumatization for the sending player. No
 * bytes are written or read; handle queues CatalystAkumatization.startNemesis to run on the
 * server's main thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatalystAkumatization;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record NemesisAkumatizePacket() {
    public static void encode(NemesisAkumatizePacket packet, FriendlyByteBuf buffer) {
    }

    public static NemesisAkumatizePacket decode(FriendlyByteBuf buffer) {
        return new NemesisAkumatizePacket();
    }

    public static void handle(NemesisAkumatizePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // Queued so startNemesis runs on the main thread, not while the packet is being read.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // Nothing starts when no player sent the packet.
            if (sender != null) CatalystAkumatization.startNemesis(sender);
        });
        value.setPacketHandled(true);
    }
}
