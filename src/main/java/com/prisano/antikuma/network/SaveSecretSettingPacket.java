/*
 * Sent from the client to change the secret restoration setting on the server. A matching password
 * is required before the setting changes, and afterwards the command tree is refreshed for each
 * online player.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.SecretRestoration;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SaveSecretSettingPacket(String password, boolean enabled) {
    public static void encode(SaveSecretSettingPacket packet, FriendlyByteBuf buffer) {
        // The password is limited to 16 characters, and decode reads it with the same limit.
        buffer.m_130072_(packet.password, 16);
        buffer.writeBoolean(packet.enabled);
    }

    public static SaveSecretSettingPacket decode(FriendlyByteBuf buffer) {
        return new SaveSecretSettingPacket(buffer.m_130136_(16), buffer.readBoolean());
    }

    public static void handle(SaveSecretSettingPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // The sender is captured before enqueueWork and used inside the lambda.
        ServerPlayer sender = value.getSender();
        value.enqueueWork(() -> {
            // A missing sender or a password that is not equal to the fixed string ends the task
            // with no change. The handler sends no reply.
            if (sender == null || !"6767".equals(packet.password)) return;
            SecretRestoration.setEnabled(sender.m_20194_(), packet.enabled);
            // resend the command tree so every player sees the changed commands
            for (ServerPlayer player : sender.m_20194_().m_6846_().m_11314_()) {
                sender.m_20194_().m_129892_().m_82095_(player);
            }
        });
        value.setPacketHandled(true);
    }
}
