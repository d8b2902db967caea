/*
 * Server-to-client message that carries a tint duration in ticks as a variable-length int. The
 * client passes it to the bridge on its main thread.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record HeartfixerVisualPacket(int durationTicks) {
	public static void encode(HeartfixerVisualPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130130_(packet.durationTicks);
	}

	public static HeartfixerVisualPacket decode(FriendlyByteBuf buffer) {
		return new HeartfixerVisualPacket(buffer.m_130242_());
	}

	public static void handle(HeartfixerVisualPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		// The work is queued instead of run directly, so the tint starts on the client main thread
		// and not on the network thread.
		context.enqueueWork(() -> ClientPacketBridge.startHeartfixerTint(packet.durationTicks));
		context.setPacketHandled(true);
	}
}
