// Stand-in for Minecraft 1.20.1's ServerGamePacketListenerImpl (SRG names): records sent packets; chat lines post ServerChatEvent.
package net.minecraft.server.network;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.ServerChatEvent;

public class ServerGamePacketListenerImpl {
    private final ServerPlayer player;
    private final MinecraftServer server;
    /** Stand-in record of every packet sent to this player. */
    public final List<Object> sent = new ArrayList<>();

    public ServerGamePacketListenerImpl(MinecraftServer server, ServerPlayer player) {
        this.server = server;
        this.player = player;
    }

    public void m_9829_(Packet<?> packet) { sent.add(packet); }

    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        player.m_7678_(x, y, z, yRot, xRot);
    }

    /** Stand-in hook: a chat line typed by this player; posts ServerChatEvent and broadcasts the result. */
    public void handleChatLine(String text) {
        ServerChatEvent event = new ServerChatEvent(player, text, Component.m_237113_(text));
        if (MinecraftForge.EVENT_BUS.post(event)) return;
        server.m_6846_().m_240416_(Component.m_237110_("chat.type.text", player.m_5446_(), event.getMessage()), false);
    }
}
