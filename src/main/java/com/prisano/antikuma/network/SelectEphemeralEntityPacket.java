/*
 * Sends a client's pick of an entity, as an integer id, to the server. The server resolves the id
 * for the sender and hands the entity to EphemeralPower.select.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.EphemeralPower;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraftforge.network.NetworkEvent;

public final class SelectEphemeralEntityPacket {
    private final int entityId;

    public SelectEphemeralEntityPacket(int entityId) {
        this.entityId = entityId;
    }

    public static void encode(SelectEphemeralEntityPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130130_(packet.entityId);
    }

    public static SelectEphemeralEntityPacket decode(FriendlyByteBuf buffer) {
        return new SelectEphemeralEntityPacket(buffer.m_130242_());
    }

    public static void handle(SelectEphemeralEntityPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            // Without a sender there is nothing to resolve the id against, so the task stops here.
            if (player == null) {
                return;
            }
            // The id is resolved through the sender's m_9236_(). An id that matches no entity
            // gives null, and the selection is dropped without any reply.
            Entity target = player.m_9236_().m_6815_(packet.entityId);
            if (target != null) {
                EphemeralPower.select(player, target);
            }
        });
        context.setPacketHandled(true);
    }
}
