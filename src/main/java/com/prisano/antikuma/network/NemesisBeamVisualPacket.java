/*
 * Carries one player's beam state from server to client: the id, an active flag and the remaining
 * ticks. The client bridge uses it to update that player's beam visual.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record NemesisBeamVisualPacket(UUID playerId, boolean active, int remainingTicks) {
	public static void encode(NemesisBeamVisualPacket packet, FriendlyByteBuf buffer) {
		buffer.m_130077_(packet.playerId);
		buffer.writeBoolean(packet.active);
		buffer.m_130130_(packet.remainingTicks);
	}

	public static NemesisBeamVisualPacket decode(FriendlyByteBuf buffer) {
		// Constructor arguments are evaluated left to right, so the reads follow the order encode
		// wrote them: id, then flag, then the varint tick count.
		return new NemesisBeamVisualPacket(buffer.m_130259_(), buffer.readBoolean(), buffer.m_130242_());
	}

	public static void handle(NemesisBeamVisualPacket packet, Supplier<NetworkEvent.Context> contextSupplier) {
		NetworkEvent.Context context = contextSupplier.get();
		context.enqueueWork(() -> ClientPacketBridge.updateNemesisBeam(packet.playerId, packet.active, packet.remainingTicks));
		context.setPacketHandled(true);
	}
}
