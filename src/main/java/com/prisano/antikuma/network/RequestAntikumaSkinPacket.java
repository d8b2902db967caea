/*
 * An empty client request the server answers. On the game thread it looks up the sender's current
 * Antikuma skin and sends that skin's id back to the sender alone in an OpenAntikumaSkinPacket.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.AntikumaSkins;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RequestAntikumaSkinPacket() {
    public static void encode(RequestAntikumaSkinPacket packet, FriendlyByteBuf buffer) {
    }

    public static RequestAntikumaSkinPacket decode(FriendlyByteBuf buffer) {
        return new RequestAntikumaSkinPacket();
    }

    public static void handle(RequestAntikumaSkinPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // getSender is null when the packet did not come from a player, and then no reply goes
            // out.
            if (sender != null) AntikumaNetwork.sendToPlayer(sender, new OpenAntikumaSkinPacket(AntikumaSkins.get(sender).id()));
        });
        value.setPacketHandled(true);
    }
}
