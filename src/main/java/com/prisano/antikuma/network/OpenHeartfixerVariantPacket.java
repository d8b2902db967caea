/*
 * Asks the client bridge to open Heartfixer variants for a variant id sent as a varint. The id is
 * not checked here and reaches the bridge exactly as received.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record OpenHeartfixerVariantPacket(int variantId) {
	public static void encode(OpenHeartfixerVariantPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130130_(packet.variantId);
	}

	public static OpenHeartfixerVariantPacket decode(FriendlyByteBuf buffer) {
		return new OpenHeartfixerVariantPacket(buffer.m_130242_());
	}

	public static void handle(OpenHeartfixerVariantPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> ClientPacketBridge.openHeartfixerVariants(packet.variantId));
		context.setPacketHandled(true);
	}
}
