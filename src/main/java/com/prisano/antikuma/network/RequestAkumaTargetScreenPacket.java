/*
 * Sent from the client to the server to ask for the akuma or amok target menu. handle runs on the
 * game thread, looks up the sender and opens the menu through AmokTargeting or AkumaTargeting,
 * passing the item in the requested hand.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.AkumaTargeting;
import com.prisano.antikuma.power.AmokTargeting;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record RequestAkumaTargetScreenPacket(InteractionHand hand, boolean amok) {
    public static void encode(RequestAkumaTargetScreenPacket packet, FriendlyByteBuf buffer) {
        // The hand is stored as one boolean, and decode turns false into OFF_HAND.
        buffer.writeBoolean(packet.hand == InteractionHand.MAIN_HAND);
        buffer.writeBoolean(packet.amok);
    }

    public static RequestAkumaTargetScreenPacket decode(FriendlyByteBuf buffer) {
        InteractionHand hand = buffer.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return new RequestAkumaTargetScreenPacket(hand, buffer.readBoolean());
    }

    public static void handle(RequestAkumaTargetScreenPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> {
            // The sender is looked up inside the queued task, and the task returns early when
            // there is no sending player.
            ServerPlayer player = value.getSender();
            if (player == null) return;
            // The amok flag picks which targeting class builds the menu. Both receive the same
            // hand and the stack held in it.
            if (packet.amok) {
                AmokTargeting.openTargetMenu(player, packet.hand, player.m_21120_(packet.hand));
            } else {
                AkumaTargeting.openTargetMenu(player, packet.hand, player.m_21120_(packet.hand));
            }
        });
        value.setPacketHandled(true);
    }
}
