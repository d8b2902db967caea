/*
 * Briefly widens the field of view during a warp. update records start, end and duration from a
 * remaining-tick count. onFov scales the FOV by up to 18%, easing in over the first 5 ticks and
 * out over the last 28, and resets the state once the end passes.
 */
package com.prisano.antikuma.client;

import net.minecraft.client.Minecraft;
import net.minecraft.util.Mth;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "antikuma_addon", value = Dist.CLIENT)
public final class NemesisWarpVisual {
  private static long startedAt;
  private static long endsAt;
  private static int duration;

  private NemesisWarpVisual() {}

  /**
   * A non-positive remaining count or a missing level clears the effect.
   */
  public static void update(int remaining) {
    var minecraft = Minecraft.m_91087_();
    if (remaining <= 0 || minecraft.f_91073_ == null) {
      reset();
    } else {
      startedAt = minecraft.f_91073_.m_46467_();
      endsAt = startedAt + remaining;
      duration = remaining;
    }
  }

  public static void reset() {
    startedAt = 0L;
    endsAt = 0L;
    duration = 0;
  }

  @SubscribeEvent
  public static void onFov(ViewportEvent.ComputeFov event) {
    var minecraft = Minecraft.m_91087_();
    if (duration <= 0 || minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
    // Includes the fractional value from m_91296_ so the zoom eases between ticks.
    double now = minecraft.f_91073_.m_46467_() + minecraft.m_91296_();
    double remaining = endsAt - now;
    // Resetting sets duration to 0, so later events return at the first check.
    if (remaining <= 0.0) { reset(); return; }
    double age = now - startedAt;
    double fadeIn = smooth(Mth.m_14008_(age / 5.0, 0.0, 1.0));
    // For example, 14 remaining gives 0.5, which smooths to 0.5, so a fully faded-in zoom
    // multiplies the FOV by 1.09.
    double fadeOut = smooth(Mth.m_14008_(remaining / 28.0, 0.0, 1.0));
    double amount = fadeIn * fadeOut;
    event.setFOV(event.getFOV() * (1.0 + 0.18 * amount));
  }

  /**
   * Computes 3v² - 2v³, which has zero slope at 0 and 1.
   */
  private static double smooth(double value) {
    return value * value * (3.0 - 2.0 * value);
  }
}
