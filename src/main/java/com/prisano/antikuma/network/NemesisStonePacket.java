/*
 * Sends an entity UUID with an age in ticks so the client can run ClientPacketBridge.nemesisStone
 * with the whole record on the game thread.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public record NemesisStonePacket(UUID entityId, int ageTicks) {
    /**
     * The UUID comes first and the age second, the same order decode reads them.
     */
    public static void encode(NemesisStonePacket packet, FriendlyByteBuf buffer) { buffer.m_130077_(packet.entityId); buffer.m_130130_(packet.ageTicks); }
    public static NemesisStonePacket decode(FriendlyByteBuf buffer) { return new NemesisStonePacket(buffer.m_130259_(), buffer.m_130242_()); }
    public static void handle(NemesisStonePacket packet, Supplier<NetworkEvent.Context> context) { var value = context.get(); value.enqueueWork(() -> ClientPacketBridge.nemesisStone(packet)); value.setPacketHandled(true);
    }
}
