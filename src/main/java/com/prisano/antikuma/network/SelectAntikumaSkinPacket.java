/*
 * Sends the chosen skin id from client to server, where AntikumaSkins.set applies it to the
 * sending player on the game thread. The id is the same kind of Skin.id() value that the
 * OpenAntikumaSkinPacket reply carries.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.AntikumaSkins;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SelectAntikumaSkinPacket(int skinId) {
    public static void encode(SelectAntikumaSkinPacket packet, FriendlyByteBuf buffer) {
        // The one int written here is the only field, and decode reads it back with the matching
        // call.
        buffer.m_130130_(packet.skinId);
    }

    public static SelectAntikumaSkinPacket decode(FriendlyByteBuf buffer) {
        return new SelectAntikumaSkinPacket(buffer.m_130242_());
    }

    public static void handle(SelectAntikumaSkinPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            if (sender != null) AntikumaSkins.set(sender, packet.skinId);
        });
        value.setPacketHandled(true);
    }
}
