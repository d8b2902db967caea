/*
 * Carries a client's choice of a target entity to the server, along with the hand that made it and
 * one of two targeting modes, and passes it to the server-side targeting code. encode and decode
 * must keep the same field order. handle runs the selection through the network context's work
 * queue and skips it when there is no sending player.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.AkumaTargeting;
import com.prisano.antikuma.power.AmokTargeting;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record SelectAkumaTargetPacket(UUID targetId, InteractionHand hand, boolean amok) {

    public static void encode(SelectAkumaTargetPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.targetId);
        // The hand is sent as a single flag. MAIN_HAND is sent as true and anything else as false,
        // so decode always turns false back into OFF_HAND.
        buffer.writeBoolean(packet.hand == InteractionHand.MAIN_HAND);
        buffer.writeBoolean(packet.amok);
    }

    public static SelectAkumaTargetPacket decode(FriendlyByteBuf buffer) {
        UUID targetId = buffer.m_130259_();
        InteractionHand hand = buffer.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return new SelectAkumaTargetPacket(targetId, hand, buffer.readBoolean());
    }

    public static void handle(SelectAkumaTargetPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> {
            ServerPlayer player = context.getSender();
            if (player != null) {
                // The amok flag picks AmokTargeting over AkumaTargeting. Both receive the same
                // player, hand and target UUID.
                if (packet.amok) {
                    AmokTargeting.selectHeldTarget(player, packet.hand, packet.targetId);
                } else {
                    AkumaTargeting.selectHeldTarget(player, packet.hand, packet.targetId);
                }
            }
        });
        context.setPacketHandled(true);
    }
}
