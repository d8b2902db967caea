/*
 * Keeps one flash's start time and level in static fields. start arms the flash from a hit packet,
 * and render, called each frame, draws the gradient until 30 ticks have passed or the level or
 * player changes, then clears both fields through reset.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.HeartfixerHitPacket;
import com.prisano.antikuma.power.HeartfixerHitTiming;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.multiplayer.ClientLevel;

/**
 * Thirty-tick full-screen gradient flash after a Heartfixer hit, faded by
 * the hit timing's opacity curve.
 */
public final class HeartfixerScreenFx
{
    private static long startedAt = -1L;
    private static ClientLevel level;

    private HeartfixerScreenFx()
    {
    }

    public static void start(HeartfixerHitPacket packet)
    {
        level = Minecraft.m_91087_().f_91073_;
        startedAt = packet.startedAt();
    }

    public static void render(GuiGraphics graphics)
    {
        Minecraft minecraft = Minecraft.m_91087_();
        // A different level, no player or a failed m_6084_ check cancels the flash.
        if (level == null || minecraft.f_91073_ != level || minecraft.f_91074_ == null
                || !minecraft.f_91074_.m_6084_())
        {
            reset();
            return;
        }
        if (startedAt < 0L) return;

        // A flash started at 100, with game time 110 and partial tick 0.5, gives age 10.5.
        double age = level.m_46467_() - startedAt + minecraft.m_91296_();
        if (age >= 30.0)
        {
            reset();
            return;
        }

        int alpha = Math.round(HeartfixerHitTiming.opacity(age) * 255.0F);
        graphics.m_280024_(0, 0, graphics.m_280182_(), graphics.m_280206_(),
                (alpha << 24) | 0xb650d8, (alpha << 24) | 0xf06bb7);
    }

    public static void reset()
    {
        startedAt = -1L;
        level = null;
    }
}
