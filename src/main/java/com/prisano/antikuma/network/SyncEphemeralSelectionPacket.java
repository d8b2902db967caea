/*
 * Syncs one block selection per owner to the client, either adding it with an age in ticks or
 * clearing the owner's selection. The wire layout depends on the clear flag: a clear packet
 * carries only the flag and the owner. decode rebuilds both kinds through the same factories that
 * senders use. handle forwards all four fields to ClientPacketBridge.syncEphemeralSelection.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.core.BlockPos;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class SyncEphemeralSelectionPacket {
    private final boolean clear;
    private final UUID owner;
    private final BlockPos position;
    private final int ageTicks;

    private SyncEphemeralSelectionPacket(boolean clear, UUID owner, BlockPos position, int ageTicks) {
        this.clear = clear;
        this.owner = owner;
        this.position = position;
        this.ageTicks = ageTicks;
    }

    public static SyncEphemeralSelectionPacket add(UUID owner, BlockPos position, int ageTicks) {
        return new SyncEphemeralSelectionPacket(false, owner, position.m_7949_(), ageTicks);
    }

    public static SyncEphemeralSelectionPacket clear(UUID owner) {
        // A clear packet holds BlockPos.f_121853_ and age 0, both when sent and after decode,
        // because neither value goes over the wire.
        return new SyncEphemeralSelectionPacket(true, owner, BlockPos.f_121853_, 0);
    }

    public static void encode(SyncEphemeralSelectionPacket packet, FriendlyByteBuf buffer) {
        buffer.writeBoolean(packet.clear);
        buffer.m_130077_(packet.owner);
        // Position and age are written only for an add. decode reads them under the same
        // condition, and if the two drift apart the next fields are read from the wrong bytes.
        if (!packet.clear) {
            buffer.m_130064_(packet.position);
            buffer.m_130130_(packet.ageTicks);
        }
    }

    public static SyncEphemeralSelectionPacket decode(FriendlyByteBuf buffer) {
        boolean clear = buffer.readBoolean();
        UUID owner = buffer.m_130259_();
        // Rebuilding through add runs the decoded position through m_7949_ again, just as the
        // sending side did.
        return clear ? clear(owner) : add(owner, buffer.m_130135_(), buffer.m_130242_());
    }

    public static void handle(SyncEphemeralSelectionPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() ->
                ClientPacketBridge.syncEphemeralSelection(packet.clear, packet.owner, packet.position, packet.ageTicks));
        context.setPacketHandled(true);
    }
}
