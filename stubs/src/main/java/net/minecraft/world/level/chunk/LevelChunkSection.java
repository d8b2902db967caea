// Stand-in for Minecraft 1.20.1's LevelChunkSection (SRG names): 16x16x16 block states, null array = all air.
package net.minecraft.world.level.chunk;

import java.util.function.Predicate;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

public class LevelChunkSection {
    private BlockState[] states;
    private int nonAir;

    private static int index(int x, int y, int z) { return (y & 15) << 8 | (z & 15) << 4 | x & 15; }

    public BlockState m_62982_(int x, int y, int z) {
        BlockState s = states == null ? null : states[index(x, y, z)];
        return s == null ? Blocks.f_50016_.m_49966_() : s;
    }

    public BlockState m_62986_(int x, int y, int z, BlockState state) {
        BlockState old = m_62982_(x, y, z);
        if (states == null) {
            if (state.m_60795_()) return old;
            states = new BlockState[4096];
        }
        states[index(x, y, z)] = state;
        if (old.m_60795_() != state.m_60795_()) nonAir += state.m_60795_() ? -1 : 1;
        if (nonAir == 0) states = null;
        return old;
    }

    /**
     * This stub answers exactly from the stored states, while Minecraft checks the section's
     * palette, which can still list states no longer placed.
     */
    public boolean m_63002_(Predicate<BlockState> test) {
        if (test.test(Blocks.f_50016_.m_49966_()) && (states == null || nonAir < 4096)) return true;
        if (states != null) for (BlockState s : states) if (s != null && test.test(s)) return true;
        return false;
    }

    public boolean m_188008_() { return nonAir == 0; }
}
