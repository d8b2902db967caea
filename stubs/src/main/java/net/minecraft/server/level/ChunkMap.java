// Stand-in for Minecraft 1.20.1's ChunkMap (SRG names): lists a holder per loaded chunk.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import net.minecraft.world.level.chunk.LevelChunk;

public class ChunkMap {
    private final ServerLevel level;

    public ChunkMap(ServerLevel level) {
        this.level = level;
    }

    protected Iterable<ChunkHolder> m_140416_() {
        List<ChunkHolder> holders = new ArrayList<>();
        for (LevelChunk chunk : level.loadedChunks()) holders.add(new ChunkHolder(chunk));
        return holders;
    }
}
