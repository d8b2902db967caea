/*
 * Carries a gimmi finale event to the client. encode writes the owner, the id, three positions, a
 * start time, three flags, a preview skin UUID and a yaw, and decode reads them back in the same
 * order. handle defers ClientPacketBridge.gimmiFinale to the game thread through enqueueWork.
 */
package com.prisano.antikuma.network;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record GimmiFinalePacket(UUID owner, int gimmiId, Vec3 start, Vec3 ground, Vec3 center, long started, boolean noGravity,
                               boolean removed, boolean preview, UUID previewSkin, float previewYaw) {
    public static void encode(GimmiFinalePacket packet, FriendlyByteBuf buffer) {
        buffer.m_130077_(packet.owner).m_130130_(packet.gimmiId);
        // The vectors go out as x, y, z doubles in the order start, ground, center, which is 9
        // doubles or 72 bytes. Decode builds them in that same order.
        for (Vec3 position : new Vec3[]{packet.start, packet.ground, packet.center}) {
            buffer.writeDouble(position.f_82479_).writeDouble(position.f_82480_).writeDouble(position.f_82481_);
        }
        buffer.writeLong(packet.started).writeBoolean(packet.noGravity).writeBoolean(packet.removed).writeBoolean(packet.preview);
        buffer.m_130077_(packet.previewSkin).writeFloat(packet.previewYaw);
    }
    public static GimmiFinalePacket decode(FriendlyByteBuf buffer) {
        UUID owner = buffer.m_130259_();
        int id = buffer.m_130242_();
        Vec3 start = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        Vec3 ground = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        Vec3 center = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble());
        // Java evaluates constructor arguments left to right, so the long, the three booleans, the
        // preview UUID and the float are read in the order encode wrote them. Reordering the
        // record components would misread the stream.
        return new GimmiFinalePacket(owner, id, start, ground, center, buffer.readLong(), buffer.readBoolean(), buffer.readBoolean(), buffer.readBoolean(), buffer.m_130259_(), buffer.readFloat());
    }
    public static void handle(GimmiFinalePacket packet, Supplier<NetworkEvent.Context> context) {
        NetworkEvent.Context value = context.get(); value.enqueueWork(() -> ClientPacketBridge.gimmiFinale(packet)); value.setPacketHandled(true);
    }
}
