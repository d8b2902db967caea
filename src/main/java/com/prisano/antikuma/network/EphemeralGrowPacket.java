/*
 * Empty client request that calls EphemeralPower.activate for the sending player. No bytes are
 * written or read; decode returns a new record each time, and the activation is queued to run on
 * the main server thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.EphemeralPower;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record EphemeralGrowPacket() {
    public static void encode(EphemeralGrowPacket packet, FriendlyByteBuf buffer) {
    }

    public static EphemeralGrowPacket decode(FriendlyByteBuf buffer) {
        return new EphemeralGrowPacket();
    }

    public static void handle(EphemeralGrowPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // Queued so activate runs on the main thread alongside the rest of the game logic.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // Skipped when getSender is null, because activate needs a player.
            if (sender != null) EphemeralPower.activate(sender);
        });
        value.setPacketHandled(true);
    }
}
