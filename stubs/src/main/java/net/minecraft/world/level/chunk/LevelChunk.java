// Stand-in for Minecraft 1.20.1's LevelChunk (SRG names): a column of sections plus block entities; Level's block storage.
package net.minecraft.world.level.chunk;

import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunk {
    private final Level level;
    private final ChunkPos pos;
    private final LevelChunkSection[] sections;
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();

    public LevelChunk(Level level, ChunkPos pos) {
        this.level = level;
        this.pos = pos;
        this.sections = new LevelChunkSection[level.m_151559_()];
        for (int i = 0; i < sections.length; i++) sections[i] = new LevelChunkSection();
    }

    /** Plain host hook: the air state, for reads outside any chunk. */
    public static BlockState air() { return Blocks.f_50016_.m_49966_(); }

    public ChunkPos m_7697_() { return pos; }

    public LevelChunkSection[] m_7103_() { return sections; }

    public Map<BlockPos, BlockEntity> m_62954_() { return blockEntities; }

    public BlockState m_8055_(BlockPos p) {
        int i = level.m_151564_(p.m_123342_());
        return i < 0 || i >= sections.length ? air() : sections[i].m_62982_(p.m_123341_(), p.m_123342_(), p.m_123343_());
    }

    /**
     * Only stores the state and ignores the moved flag; vanilla also handles block entities,
     * lighting and place or remove callbacks here.
     */
    public BlockState m_6978_(BlockPos p, BlockState state, boolean moved) {
        int i = level.m_151564_(p.m_123342_());
        if (i < 0 || i >= sections.length || m_8055_(p).equals(state)) return null;
        return sections[i].m_62986_(p.m_123341_(), p.m_123342_(), p.m_123343_(), state);
    }
}
