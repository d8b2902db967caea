/*
 * Carries the global beta flag from server to clients as one boolean. EnableGlobalBetaPacket
 * broadcasts it with true after the server state changes, and each client applies it through the
 * bridge on its main thread.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record SyncGlobalBetaPacket(boolean enabled) {
	public static void encode(SyncGlobalBetaPacket packet, FriendlyByteBuf buffer) {
		buffer.writeBoolean(packet.enabled);
	}

	public static SyncGlobalBetaPacket decode(FriendlyByteBuf buffer) {
		return new SyncGlobalBetaPacket(buffer.readBoolean());
	}

	public static void handle(SyncGlobalBetaPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> ClientPacketBridge.syncGlobalBeta(packet.enabled));
		context.setPacketHandled(true);
	}
}
