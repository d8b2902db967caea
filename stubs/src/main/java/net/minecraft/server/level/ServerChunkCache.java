// Stand-in for Minecraft 1.20.1's ServerChunkCache (SRG names): holds the level's chunk map; entity packets go to the level's players.
package net.minecraft.server.level;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.Entity;

public class ServerChunkCache {
    public final ChunkMap f_8325_;
    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
        this.f_8325_ = new ChunkMap(level);
    }

    public void m_8394_(Entity entity, Packet<?> packet) {
        for (ServerPlayer player : level.m_6907_()) player.f_8906_.m_9829_(packet);
    }
}
