/*
 * Sends a warp duration in ticks to the client as a varint. On arrival, the bridge's warp update
 * runs on the client main thread with that duration.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record NemesisWarpPacket(int durationTicks) {
	public static void encode(NemesisWarpPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130130_(packet.durationTicks);
	}

	public static NemesisWarpPacket decode(FriendlyByteBuf buffer) {
		// This must read the same varint that encode wrote, or the buffer falls out of alignment.
		return new NemesisWarpPacket(buffer.m_130242_());
	}

	public static void handle(NemesisWarpPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> ClientPacketBridge.updateNemesisWarp(packet.durationTicks));
		context.setPacketHandled(true);
	}
}
