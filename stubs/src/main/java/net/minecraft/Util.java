// Stand-in for Minecraft 1.20.1's Util (SRG names).
package net.minecraft;

public final class Util {
    private Util() {
    }

    public static long m_137550_() { return System.nanoTime() / 1000000L; }
}
