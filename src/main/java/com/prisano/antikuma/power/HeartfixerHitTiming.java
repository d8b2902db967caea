package com.prisano.antikuma.power;

public final class HeartfixerHitTiming {
    private static final double PEAK = 0.6D;

    private HeartfixerHitTiming() {
    }

    /**
     * Rises to PEAK over the first 3 ticks, then falls linearly to 0 at 30; 0 outside that span.
     */
    public static float opacity(double age) {
        if (age <= 0.0D || age >= 30.0D) return 0F;
        return (float) (PEAK * Math.min(age / 3.0D, (30.0D - age) / 27.0D));
    }
}
