/*
 * Sends the chosen variant id from client to server, where HeartfixerVariants.set stores it for
 * the sending player on the game thread. The value is the same kind of id that
 * RequestHeartfixerVariantPacket's reply sends out.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.HeartfixerVariants;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record SelectHeartfixerVariantPacket(int variantId) {
	public static void encode(SelectHeartfixerVariantPacket packet, FriendlyByteBuf buffer) {
		// The id is the only field, so this write and the read in decode must stay paired.
		buffer.m_130130_(packet.variantId);
	}

	public static SelectHeartfixerVariantPacket decode(FriendlyByteBuf buffer) {
		return new SelectHeartfixerVariantPacket(buffer.m_130242_());
	}

	public static void handle(SelectHeartfixerVariantPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer sender = context.getSender();
			if (sender != null)
				HeartfixerVariants.set(sender, packet.variantId);
		});
		context.setPacketHandled(true);
	}
}
