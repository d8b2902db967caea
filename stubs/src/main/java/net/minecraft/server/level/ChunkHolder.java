// Stand-in for Minecraft 1.20.1's ChunkHolder (SRG names): wraps one loaded chunk.
package net.minecraft.server.level;

import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkHolder {
    private final LevelChunk chunk;

    public ChunkHolder(LevelChunk chunk) {
        this.chunk = chunk;
    }

    public LevelChunk m_212234_() { return chunk; }
}
