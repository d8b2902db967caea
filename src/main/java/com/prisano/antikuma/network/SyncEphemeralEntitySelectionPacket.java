/*
 * Keeps the clients' record of entity selections in step with the server for one owner UUID, using
 * one of four operations: add, clear by owner, accelerate, or clear one target. The constructor is
 * private, so packets are built only through the static factories, and each factory fixes the
 * operation code. Every packet uses the same five-field layout whatever its operation. handle
 * forwards all five fields unchanged to ClientPacketBridge.syncEphemeralEntitySelection, which
 * does the work for each operation.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkEvent;

public final class SyncEphemeralEntitySelectionPacket {
    /**
     * Operation codes travel as one byte and decode reads that byte unsigned, so any new code must
     * stay within 0 to 255 to arrive unchanged.
     */
    public static final int ADD = 0;
    public static final int CLEAR_OWNER = 1;
    public static final int ACCELERATE = 2;
    public static final int CLEAR_TARGET = 3;

    private final int operation;
    private final UUID owner;
    private final UUID target;
    private final int entityId;
    private final int ageTicks;

    private SyncEphemeralEntitySelectionPacket(int operation, UUID owner, UUID target, int entityId, int ageTicks) {
        this.operation = operation;
        this.owner = owner;
        this.target = target;
        this.entityId = entityId;
        this.ageTicks = ageTicks;
    }

    public static SyncEphemeralEntitySelectionPacket add(UUID owner, UUID target, int entityId, int ageTicks) {
        return new SyncEphemeralEntitySelectionPacket(ADD, owner, target, entityId, ageTicks);
    }

    /**
     * Clears by owner alone. Only the owner comes from the caller; the target, entity id -1 and
     * age 0 are fixed here so the full layout can still be written.
     */
    public static SyncEphemeralEntitySelectionPacket clear(UUID owner) {
        return new SyncEphemeralEntitySelectionPacket(CLEAR_OWNER, owner, new UUID(0L, 0L), -1, 0);
    }

    /**
     * Accelerate names both owner and target plus the entity id. Its age is always sent as 0.
     */
    public static SyncEphemeralEntitySelectionPacket accelerate(UUID owner, UUID target, int entityId) {
        return new SyncEphemeralEntitySelectionPacket(ACCELERATE, owner, target, entityId, 0);
    }

    /**
     * This overload shares its name with the owner-only clear but sends CLEAR_TARGET. Picking the
     * wrong overload changes how much the client clears.
     */
    public static SyncEphemeralEntitySelectionPacket clear(UUID owner, UUID target) {
        return new SyncEphemeralEntitySelectionPacket(CLEAR_TARGET, owner, target, -1, 0);
    }

    public static void encode(SyncEphemeralEntitySelectionPacket packet, FriendlyByteBuf buffer) {
        // writeByte keeps the low eight bits of the operation, and decode reads them back
        // unsigned, so code 3 comes back as 3.
        buffer.writeByte(packet.operation);
        buffer.m_130077_(packet.owner);
        buffer.m_130077_(packet.target);
        buffer.m_130130_(packet.entityId);
        buffer.m_130130_(packet.ageTicks);
    }

    public static SyncEphemeralEntitySelectionPacket decode(FriendlyByteBuf buffer) {
        int operation = buffer.readUnsignedByte();
        UUID owner = buffer.m_130259_();
        UUID target = buffer.m_130259_();
        int entityId = buffer.m_130242_();
        int ageTicks = buffer.m_130242_();
        return new SyncEphemeralEntitySelectionPacket(operation, owner, target, entityId, ageTicks);
    }

    public static void handle(SyncEphemeralEntitySelectionPacket packet, Supplier<NetworkEvent.Context> supplier) {
        NetworkEvent.Context context = supplier.get();
        context.enqueueWork(() -> ClientPacketBridge.syncEphemeralEntitySelection(packet.operation, packet.owner, packet.target,
                packet.entityId, packet.ageTicks));
        context.setPacketHandled(true);
    }
}
