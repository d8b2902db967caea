// Stand-in for Minecraft 1.20.1's Packet: a vanilla packet, recorded by the connection that sends it.
package net.minecraft.network.protocol;

import net.minecraft.network.PacketListener;

public interface Packet<T extends PacketListener> {
}
