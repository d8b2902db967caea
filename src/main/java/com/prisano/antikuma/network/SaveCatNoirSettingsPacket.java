/*
 * Carries four switches from client to server and stores them for the sending player through
 * CatNoirSettings.set, on the game thread. Encode and decode write and read the booleans in one
 * fixed order, and handle passes them to CatNoirSettings.Values in that same order.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatNoirSettings;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SaveCatNoirSettingsPacket(boolean shelter, boolean mirage, boolean luckyCharm, boolean venom) {
    public static void encode(SaveCatNoirSettingsPacket packet, FriendlyByteBuf buffer) {
        // Each boolean takes one byte. Reordering these writes without reordering the reads in
        // decode would silently swap settings.
        buffer.writeBoolean(packet.shelter).writeBoolean(packet.mirage).writeBoolean(packet.luckyCharm).writeBoolean(packet.venom);
    }

    public static SaveCatNoirSettingsPacket decode(FriendlyByteBuf buffer) {
        return new SaveCatNoirSettingsPacket(buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(SaveCatNoirSettingsPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            ServerPlayer sender = value.getSender();
            if (sender != null) {
                CatNoirSettings.set(sender, new CatNoirSettings.Values(packet.shelter, packet.mirage, packet.luckyCharm, packet.venom));
            }
        });
        value.setPacketHandled(true);
    }
}
