// Stand-in for Minecraft 1.20.1's ServerPlayer (SRG names): connection, game mode, recorded messages, teleports.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import com.mojang.authlib.GameProfile;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.PlayerAdvancements;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class ServerPlayer extends Player {
    public ServerGamePacketListenerImpl f_8906_;
    public final MinecraftServer f_8924_;
    public final ServerPlayerGameMode f_8941_;
    /** Stand-in record of every chat/system message shown to this player. */
    public final List<Component> messages = new ArrayList<>();
    /** Stand-in record of the last action-bar message. */
    public Component actionBar;
    private final PlayerAdvancements advancements = new PlayerAdvancements();

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, BlockPos.f_121853_, 0.0F, profile);
        this.f_8924_ = server;
        this.f_8941_ = new ServerPlayerGameMode(this);
        this.f_8906_ = new ServerGamePacketListenerImpl(server, this);
    }

    public ServerLevel m_284548_() { return (ServerLevel) m_9236_(); }

    @Override
    public boolean m_5833_() { return f_8941_.m_9290_() == GameType.SPECTATOR; }

    @Override
    public boolean m_7500_() { return f_8941_.m_9290_() == GameType.CREATIVE; }

    public boolean m_143403_(GameType gameType) { return f_8941_.m_143473_(gameType); }

    public PlayerAdvancements m_8960_() { return advancements; }

    /**
     * Records and prints the message here, where the real player sends a chat packet to its
     * client.
     */
    public void m_213846_(Component message) {
        messages.add(message);
        System.out.println("[chat] " + m_36316_().getName() + ": " + message.getString());
    }

    @Override
    public void m_5661_(Component message, boolean toActionBar) {
        if (!toActionBar) {
            m_213846_(message);
            return;
        }
        actionBar = message;
        System.out.println("[actionbar] " + m_36316_().getName() + ": " + message.getString());
    }

    @Override
    public Entity m_5489_(ServerLevel destination) {
        m_8999_(destination, m_20185_(), m_20186_(), m_20189_(), m_146908_(), m_146909_());
        return this;
    }

    public void m_8999_(ServerLevel destination, double x, double y, double z, float yRot, float xRot) {
        ServerLevel from = m_284548_();
        if (destination != from) {
            // Across levels this stub only moves the entity between the two levels and posts the
            // change event. The real class also sends respawn and position packets to the client.
            m_8127_();
            from.removeEntityInternal(this);
            destination.addEntityInternal(this);
            ResourceKey<Level> fromKey = from.m_46472_();
            m_7678_(x, y, z, yRot, xRot);
            MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerChangedDimensionEvent(this, fromKey, destination.m_46472_()));
        } else {
            f_8906_.m_9774_(x, y, z, yRot, xRot);
        }
    }
}
