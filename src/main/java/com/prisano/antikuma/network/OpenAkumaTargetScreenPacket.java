/*
 * Sends the client a list of selectable targets, the currently selected one, the hand used and an
 * amok flag, so that ClientPacketBridge.openAkumaTargetScreen can show a target screen. encode
 * bounds the list and writes an optional selection. decode enforces the same bound and rebuilds
 * the values in order.
 */
package com.prisano.antikuma.network;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.network.NetworkEvent;

public record OpenAkumaTargetScreenPacket(List<OpenAkumaTargetScreenPacket.TargetOption> targets, UUID selected,
                                          InteractionHand hand, boolean amok) {
    /**
     * Shared limit: encode truncates to it and decode rejects any count above it.
     */
    private static final int MAX_TARGETS = 256;

    public static void encode(OpenAkumaTargetScreenPacket packet, FriendlyByteBuf buffer) {
        // With 300 targets, count becomes 256, so only the first 256 are written and the rest are
        // dropped silently.
        int count = Math.min(packet.targets.size(), MAX_TARGETS);
        buffer.m_130130_(count);
        for (int index = 0; index < count; index++) {
            TargetOption target = packet.targets.get(index);
            buffer.m_130077_(target.id());
            // The 64 here matches the 64 that decode passes to m_130136_ for each name.
            buffer.m_130072_(target.name(), 64);
        }
        // A presence flag precedes the UUID so that a null selection costs one boolean and no UUID
        // is written.
        buffer.writeBoolean(packet.selected != null);
        if (packet.selected != null) buffer.m_130077_(packet.selected);
        // The hand is reduced to one boolean, true for MAIN_HAND, and any other value is decoded
        // as OFF_HAND.
        buffer.writeBoolean(packet.hand == InteractionHand.MAIN_HAND);
        buffer.writeBoolean(packet.amok);
    }

    public static OpenAkumaTargetScreenPacket decode(FriendlyByteBuf buffer) {
        int count = buffer.m_130242_();
        // A negative or oversized count from the stream fails decoding before any list is
        // allocated.
        if (count < 0 || count > MAX_TARGETS) throw new IllegalArgumentException("Invalid akuma target count: " + count);
        List<TargetOption> targets = new ArrayList<>(count);
        for (int index = 0; index < count; index++) {
            targets.add(new TargetOption(buffer.m_130259_(), buffer.m_130136_(64)));
        }
        UUID selected = buffer.readBoolean() ? buffer.m_130259_() : null;
        InteractionHand hand = buffer.readBoolean() ? InteractionHand.MAIN_HAND : InteractionHand.OFF_HAND;
        return new OpenAkumaTargetScreenPacket(targets, selected, hand, buffer.readBoolean());
    }

    public static void handle(OpenAkumaTargetScreenPacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get();
        value.enqueueWork(() -> ClientPacketBridge.openAkumaTargetScreen(packet.targets, packet.selected, packet.hand, packet.amok));
        value.setPacketHandled(true);
    }

    /**
     * One screen entry: the target's UUID and a display name of at most 64 characters on the wire.
     */
    public record TargetOption(UUID id, String name) {
    }
}
