// Stand-in for Minecraft 1.20.1's RandomSource (SRG names): a seeded java.util.Random.
package net.minecraft.util;

import java.util.Random;

public interface RandomSource {
    /**
     * Seeded from System.nanoTime here rather than the real class's unique-seed generator.
     */
    static RandomSource m_216327_() { return m_216335_(System.nanoTime()); }

    static RandomSource m_216335_(long seed) {
        Random r = new Random(seed);
        return new RandomSource() {
            @Override public int m_188503_(int bound) { return r.nextInt(bound); }
            @Override public long m_188505_() { return r.nextLong(); }
            @Override public double m_188500_() { return r.nextDouble(); }
            @Override public float m_188501_() { return r.nextFloat(); }
            @Override public boolean m_188499_() { return r.nextBoolean(); }
        };
    }

    int m_188503_(int bound);

    long m_188505_();

    double m_188500_();

    float m_188501_();

    boolean m_188499_();
}
