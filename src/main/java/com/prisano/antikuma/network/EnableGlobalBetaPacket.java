/*
 * Client request to switch on the global beta flag. The server checks the sender against the
 * access list, records the flag in saved data, and then tells every client that it is on.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.NemesisAccess;
import com.prisano.antikuma.power.NemesisBeta;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class EnableGlobalBetaPacket {
	public static void encode(EnableGlobalBetaPacket packet, FriendlyByteBuf buffer) {
	}

	public static EnableGlobalBetaPacket decode(FriendlyByteBuf buffer) {
		return new EnableGlobalBetaPacket();
	}

	public static void handle(EnableGlobalBetaPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		ServerPlayer sender = context.getSender();
		// The sender is read before queueing. The null and access checks run on the main thread
		// with the state change, and a rejected sender is silently ignored.
		context.enqueueWork(() -> {
			if (sender == null || !NemesisAccess.allows(sender.m_36316_().getName()))
				return;
			NemesisBeta.enable(sender.m_20194_());
			AntikumaNetwork.sendToAll(new SyncGlobalBetaPacket(true));
		});
		context.setPacketHandled(true);
	}
}
