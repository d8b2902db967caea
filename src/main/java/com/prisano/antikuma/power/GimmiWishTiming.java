package com.prisano.antikuma.power;

import net.minecraft.util.Mth;

/**
 * The finale's curves over its age in ticks, on GimmiFinaleClient's timeline: the burst at 98,
 * the barrier's end at 168 and the release of movement at 188.
 */
public final class GimmiWishTiming {
    /**
     * The Gimmi has faded out by this age, so the server keeps it until then.
     */
    public static final int GIMMI_GONE = 98;
    private static final double RISE = 3.0D;

    private GimmiWishTiming() {
    }

    /**
     * Rises RISE blocks above startY by the burst, holds, then settles on groundY between 168 and
     * 188, so the wisher is on the ground when movement is released.
     */
    public static double height(float age, double startY, double groundY) {
        double top = startY + RISE * smooth(age / GIMMI_GONE);
        return top + (groundY - top) * smooth((age - 168F) / 20F);
    }

    /**
     * Fades over the 20 ticks before the burst.
     */
    public static float gimmiOpacity(float age) {
        return 1F - smooth((age - (GIMMI_GONE - 20F)) / 20F);
    }

    /**
     * The wisher's white glow grows until the burst and fades while they are set down.
     */
    public static float white(float age) {
        return smooth(age / GIMMI_GONE) * (1F - smooth((age - 168F) / 20F));
    }

    public static float smooth(float t) {
        float x = Mth.m_14036_(t, 0F, 1F);
        return x * x * (3F - 2F * x);
    }
}
