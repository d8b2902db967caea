/*
 * Sends a takeoff origin, a direction and a seed to the client for
 * ClientPacketBridge.nemesisTakeoff.
 */
package com.prisano.antikuma.network;

import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.network.NetworkEvent;

public record NemesisTakeoffPacket(Vec3 origin, Vec3 direction, long seed) {
    /**
     * origin is written as doubles, but direction is narrowed to floats. A direction component of
     * 0.1 therefore decodes as roughly 0.10000000149. Anything that needs an exact direction must
     * not rely on this packet.
     */
    public static void encode(NemesisTakeoffPacket packet, FriendlyByteBuf buffer) { buffer.writeDouble(packet.origin.f_82479_).writeDouble(packet.origin.f_82480_).writeDouble(packet.origin.f_82481_); buffer.writeFloat((float)packet.direction.f_82479_).writeFloat((float)packet.direction.f_82480_).writeFloat((float)packet.direction.f_82481_); buffer.writeLong(packet.seed); }
    /**
     * The float reads widen back to double for the Vec3, and the seed is read last, as encode
     * wrote it.
     */
    public static NemesisTakeoffPacket decode(FriendlyByteBuf buffer) { var origin = new Vec3(buffer.readDouble(), buffer.readDouble(), buffer.readDouble()); var direction = new Vec3(buffer.readFloat(), buffer.readFloat(), buffer.readFloat()); return new NemesisTakeoffPacket(origin, direction, buffer.readLong()); }
    public static void handle(NemesisTakeoffPacket packet, Supplier<NetworkEvent.Context> context) { var value = context.get(); value.enqueueWork(() -> ClientPacketBridge.nemesisTakeoff(packet)); value.setPacketHandled(true);
    }
}
