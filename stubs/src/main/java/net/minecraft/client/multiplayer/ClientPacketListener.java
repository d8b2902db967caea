// Stand-in for Minecraft 1.20.1's ClientPacketListener (SRG names): tab list from the integrated server, sent packets recorded.
package net.minecraft.client.multiplayer;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import net.minecraft.client.Minecraft;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    private final Minecraft minecraft;
    /** Every vanilla packet the client sent, in order. */
    public final List<Packet<?>> sent = new ArrayList<>();

    public ClientPacketListener(Minecraft minecraft) {
        this.minecraft = minecraft;
    }

    public PlayerInfo m_104949_(UUID id) {
        if (minecraft.singleplayerServer == null) return null;
        ServerPlayer player = minecraft.singleplayerServer.m_6846_().m_11259_(id);
        return player == null ? null : new PlayerInfo(player.m_36316_());
    }

    public void m_104955_(Packet<?> packet) {
        sent.add(packet);
    }
}
