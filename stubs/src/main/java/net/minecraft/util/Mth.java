// Stand-in for Minecraft 1.20.1's Mth (SRG names): plain math helpers.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int m_14107_(double v) {
        int i = (int) v;
        return v < i ? i - 1 : i;
    }

    /**
     * Exact Math.sin here. The real Mth reads a precomputed table, so its results differ slightly.
     */
    public static float m_14031_(float v) { return (float) Math.sin(v); }

    public static float m_14036_(float v, float min, float max) { return v < min ? min : Math.min(v, max); }

    public static double m_14008_(double v, double min, double max) { return v < min ? min : Math.min(v, max); }

    public static int m_14045_(int v, int min, int max) { return Math.min(Math.max(v, min), max); }

    public static float m_14179_(float t, float a, float b) { return a + t * (b - a); }

    public static double m_14139_(double t, double a, double b) { return a + t * (b - a); }

    public static float m_14177_(float deg) {
        float d = deg % 360.0F;
        if (d >= 180.0F) d -= 360.0F;
        if (d < -180.0F) d += 360.0F;
        return d;
    }

    public static float m_14189_(float t, float a, float b) { return a + t * m_14177_(b - a); }

    /**
     * Exact here, where the real Mth uses a faster approximation.
     */
    public static double m_14136_(double y, double x) { return Math.atan2(y, x); }
}
