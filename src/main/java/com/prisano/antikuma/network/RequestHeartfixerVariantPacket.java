/*
 * An empty client request. The server replies to the sender with an OpenHeartfixerVariantPacket
 * holding the id of the variant that HeartfixerVariants gives for them, looked up on the game
 * thread.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.HeartfixerVariants;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public record RequestHeartfixerVariantPacket() {
	public static void encode(RequestHeartfixerVariantPacket packet, FriendlyByteBuf buffer) {
	}

	public static RequestHeartfixerVariantPacket decode(FriendlyByteBuf buffer) {
		return new RequestHeartfixerVariantPacket();
	}

	public static void handle(RequestHeartfixerVariantPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> {
			ServerPlayer sender = context.getSender();
			// Without a sending player the queued work ends here and no reply is sent.
			if (sender != null)
				AntikumaNetwork.sendToPlayer(sender, new OpenHeartfixerVariantPacket(HeartfixerVariants.get(sender).id()));
		});
		context.setPacketHandled(true);
	}
}
