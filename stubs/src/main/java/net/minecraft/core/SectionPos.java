// Stand-in for Minecraft 1.20.1's SectionPos (SRG names): 16-block section coordinates.
package net.minecraft.core;

public final class SectionPos {
    private SectionPos() {
    }

    public static int m_123223_(int section) { return section << 4; }
}
