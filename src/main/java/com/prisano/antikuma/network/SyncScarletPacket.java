/*
 * Tells clients whether the entity with a given UUID is in the scarlet state and stores that in
 * ScarletPower.ClientState. It is an immutable two-field class whose encode and decode both use
 * the order UUID, then flag.
 */
package com.prisano.antikuma.network;

import com.prisano.antikuma.power.ScarletPower;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class SyncScarletPacket {
    private final UUID entityId;
    private final boolean scarlet;

    public SyncScarletPacket(UUID entityId, boolean scarlet) {
        this.entityId = entityId;
        this.scarlet = scarlet;
    }

    public static void encode(SyncScarletPacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.entityId);
        buffer.writeBoolean(packet.scarlet);
    }

    public static SyncScarletPacket decode(FriendlyByteBuf buffer) {
        return new SyncScarletPacket(buffer.m_130259_(), buffer.readBoolean());
    }

    public static void handle(SyncScarletPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        // The state is applied through the context's work queue, not directly inside handle. The
        // same call takes true or false, so it both marks and unmarks the entity.
        context.enqueueWork(() -> ScarletPower.ClientState.setScarlet(packet.entityId, packet.scarlet));
        context.setPacketHandled(true);
    }
}
