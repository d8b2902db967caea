/*
 * Sends four Cat Noir setting flags to the client so that ClientPacketBridge.openCatNoirSettings
 * can show them. Build it from a CatNoirSettings.Values with from, encode the four booleans, and
 * decode them in the same fixed order.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.CatNoirSettings;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record OpenCatNoirSettingsPacket(boolean shelter, boolean mirage, boolean luckyCharm, boolean venom) {
    /**
     * Copies each flag from the values record into the field of the same name.
     */
    public static OpenCatNoirSettingsPacket from(CatNoirSettings.Values values) {
        return new OpenCatNoirSettingsPacket(values.shelter(), values.mirage(), values.luckyCharm(), values.venom());
    }

    public static void encode(OpenCatNoirSettingsPacket packet, FriendlyByteBuf buffer) {
        // The order shelter, mirage, luckyCharm, venom is the wire format. decode relies on it
        // positionally, since no field names are sent.
        buffer.writeBoolean(packet.shelter).writeBoolean(packet.mirage)
                .writeBoolean(packet.luckyCharm).writeBoolean(packet.venom);
    }

    public static OpenCatNoirSettingsPacket decode(FriendlyByteBuf buffer) {
        // The four reads are assigned to constructor parameters by position, so swapping any two
        // would swap settings on the client.
        return new OpenCatNoirSettingsPacket(buffer.readBoolean(), buffer.readBoolean(),
                buffer.readBoolean(), buffer.readBoolean());
    }

    public static void handle(OpenCatNoirSettingsPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.openCatNoirSettings(packet.shelter, packet.mirage,
                packet.luckyCharm, packet.venom));
        value.setPacketHandled(true);
    }
}
