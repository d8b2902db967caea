// Stand-in for Minecraft 1.20.1's ClientboundStopSoundPacket: a sound id and source.
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.sounds.SoundSource;

public class ClientboundStopSoundPacket implements Packet<ClientGamePacketListener> {
    private final ResourceLocation name;
    private final SoundSource source;

    public ClientboundStopSoundPacket(ResourceLocation name, SoundSource source) {
        this.name = name;
        // Nothing is encoded or handled here, while Minecraft's packet writes these fields to the
        // buffer for the client listener.
        this.source = source;
    }

    @Override public String toString() { return "StopSound[" + name + " " + source + "]"; }
}
