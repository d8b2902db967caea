// Stand-in for Minecraft 1.20.1's FastColor (SRG names): packed colour channels.
package net.minecraft.util;

public final class FastColor {
    private FastColor() {
    }

    public static final class ABGR32 {
        private ABGR32() {
        }

        public static int m_266503_(int c) { return c >>> 24; }

        public static int m_266247_(int c) { return c >> 16 & 255; }

        public static int m_266446_(int c) { return c >> 8 & 255; }

        public static int m_266313_(int c) { return c & 255; }

        public static int m_266248_(int a, int b, int g, int r) { return a << 24 | b << 16 | g << 8 | r; }
    }
}
