/*
 * Tells the client to open the secret settings screen, showing whether the setting is currently
 * enabled.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record OpenSecretSettingsPacket(boolean enabled) {
    public static void encode(OpenSecretSettingsPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.enabled);
    }

    public static OpenSecretSettingsPacket decode(FriendlyByteBuf buffer) {
        return new OpenSecretSettingsPacket(buffer.readBoolean());
    }

    public static void handle(OpenSecretSettingsPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        // The flag is the only payload and goes straight to ClientPacketBridge.openSecretSettings.
        value.enqueueWork(() -> ClientPacketBridge.openSecretSettings(packet.enabled));
        value.setPacketHandled(true);
    }
}
