/*
 * An empty client request. The server answers the sending player with a SyncCatalystAccessPacket
 * holding what CatalystAkumatization.hasGrowingUp returns for them, computed on the game thread
 * when the request is handled.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatalystAkumatization;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RequestCatalystAccessPacket() {
    public static void encode(RequestCatalystAccessPacket packet, FriendlyByteBuf buffer) {
    }

    public static RequestCatalystAccessPacket decode(FriendlyByteBuf buffer) {
        return new RequestCatalystAccessPacket();
    }

    public static void handle(RequestCatalystAccessPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // With no sender the request is dropped and no reply is made.
            if (sender != null) AntikumaNetwork.sendToPlayer(sender, new SyncCatalystAccessPacket(CatalystAkumatization.hasGrowingUp(sender)));
        });
        value.setPacketHandled(true);
    }
}
