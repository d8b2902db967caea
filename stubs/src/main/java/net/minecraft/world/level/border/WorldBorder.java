// Stand-in for Minecraft 1.20.1's WorldBorder (SRG names): the fixed vanilla border.
package net.minecraft.world.level.border;

import net.minecraft.core.BlockPos;

public class WorldBorder {
    public boolean m_61937_(BlockPos pos) {
        return Math.abs(pos.m_123341_() + 0.5) < 2.9999984E7 && Math.abs(pos.m_123343_() + 0.5) < 2.9999984E7;
    }
}
