/*
 * An empty client request. On the game thread the server reads SecretRestoration.isEnabled,
 * passing it what sender.m_20194_() returns, and replies with an OpenSecretSettingsPacket carrying
 * that flag.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.SecretRestoration;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RequestSecretSettingsPacket() {
    public static void encode(RequestSecretSettingsPacket packet, FriendlyByteBuf buffer) {
    }

    public static RequestSecretSettingsPacket decode(FriendlyByteBuf buffer) {
        return new RequestSecretSettingsPacket();
    }

    public static void handle(RequestSecretSettingsPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            // With no sender there is no reply, and the answer goes back only to the player who
            // asked.
            if (sender != null) AntikumaNetwork.sendToPlayer(sender, new OpenSecretSettingsPacket(SecretRestoration.isEnabled(sender.m_20194_())));
        });
        value.setPacketHandled(true);
    }
}
