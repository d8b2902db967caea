/*
 * Empty client request that calls AntikumaLauncher.tryLaunch for the sending player. encode writes
 * nothing and decode builds a new record; the launch attempt is queued to run on the main server
 * thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.AntikumaLauncher;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record LaunchAntikumaPacket() {
    public static void encode(LaunchAntikumaPacket packet, FriendlyByteBuf buffer) {
    }

    public static LaunchAntikumaPacket decode(FriendlyByteBuf buffer) {
        return new LaunchAntikumaPacket();
    }

    public static void handle(LaunchAntikumaPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // enqueueWork defers tryLaunch to the main thread instead of the network thread.
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // A null sender skips the launch attempt.
            if (sender != null) AntikumaLauncher.tryLaunch(sender);
        });
        value.setPacketHandled(true);
    }
}
