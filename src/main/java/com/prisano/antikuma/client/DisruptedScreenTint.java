/*
 * Draws a translucent tint over the whole GUI while the local player is alive and marked disrupted
 * by AntikumaHit.ClientState; a rendering failure turns the tint off until resetRenderer is
 * called.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.power.AntikumaHit;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

public final class DisruptedScreenTint {
    private static final int TINT_COLOR = 0x504A4A4E;
    /**
     * Cleared after a failure so the error is logged once instead of on every frame.
     */
    private static boolean renderingAvailable = true;

    private DisruptedScreenTint() {
    }

    public static void render(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!renderingAvailable || minecraft.f_91074_ == null
                || !minecraft.f_91074_.m_6084_()
                || !AntikumaHit.ClientState.isDisrupted(
                minecraft.f_91074_.m_20148_())) return;
        try {
            graphics.m_280509_(0, 0, graphics.m_280182_(), graphics.m_280206_(),
                    TINT_COLOR);
        } catch (RuntimeException exception) {
            renderingAvailable = false;
            AntikumaAddon.LOGGER.warn(
                    "Disabling the Antikuma screen tint after a rendering failure",
                    exception);
        }
    }

    public static void resetRenderer() {
        renderingAvailable = true;
    }
}
