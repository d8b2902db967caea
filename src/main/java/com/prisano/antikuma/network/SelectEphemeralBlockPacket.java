/*
 * Sends a chosen block position from a client to the server, which hands it to
 * EphemeralPower.select for the sending player. The position is written with one buffer call and
 * read back with the matching call. The constructor runs it through m_7949_ both when the packet
 * is built for sending and when decode rebuilds it.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.EphemeralPower;

import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkEvent;

public final class SelectEphemeralBlockPacket {
    private final BlockPos position;

    public SelectEphemeralBlockPacket(BlockPos position) {
        this.position = position.m_7949_();
    }

    public static void encode(SelectEphemeralBlockPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130064_(packet.position);
    }

    public static SelectEphemeralBlockPacket decode(FriendlyByteBuf buffer) {
        return new SelectEphemeralBlockPacket(buffer.m_130135_());
    }

    public static void handle(SelectEphemeralBlockPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // This runs inside the queued task. A packet with no sender is ignored.
                EphemeralPower.select(player, packet.position);
            }
        });
        context.setPacketHandled(true);
    }
}
