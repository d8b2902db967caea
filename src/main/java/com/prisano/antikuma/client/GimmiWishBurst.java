/*
 * Draws the particle field and burst of a wish effect as coloured quads, all taken from one Random
 * seeded with bandSeed, so every frame with the same seed places the pieces the same way. Before
 * the burst it draws 240 twinkling sparkles, fading in over the first 4 units of elapsed, and
 * every 17th one gets a cross flare. From elapsed 8 on, 64 radial rays and three tilted rings grow
 * outward. Everything fades out between burst 8 and 14. The rays take their random values after
 * the sparkles, so changing the sparkle loop also moves every ray.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.power.GimmiWishTiming;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class GimmiWishBurst {
    private GimmiWishBurst() {}

    public static void render(PoseStack poseStack, MultiBufferSource buffers, float elapsed, long bandSeed, Vec3 cameraPosition) {
        // Burst time is negative before elapsed reaches 8; rays and rings wait for it to reach
        // zero.
        float burst = elapsed - 8.0F;
        // Fade-out driven by (burst - 8) / 6: for example, elapsed 19 gives burst 11 and an
        // argument of 0.5.
        float alpha = 1.0F - GimmiWishTiming.smooth((burst - 8.0F) / 6.0F);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110502_());
        Matrix4f matrix = poseStack.m_85850_().m_252922_();
        Vec3 view = cameraPosition.m_82541_();
        // Camera-facing basis from the normalised camera position; X is used as the helper axis
        // when the view is nearly vertical, because a cross product with Y would collapse there.
        Vec3 right = view.m_82537_(Math.abs(view.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0)).m_82541_();
        Vec3 up = right.m_82537_(view).m_82541_();
        Random random = new Random(bandSeed);

        // Sparkle strength rises with elapsed over its first 4 units and also follows the burst
        // fade-out.
        float counterSpread = GimmiWishTiming.smooth(elapsed / 4.0F) * alpha;
        for (int i = 0; i < 240; i++) {
            Vec3 direction = direction(random);
            // Base distance is 0.45 to 5.85, and after the burst starts sparkles drift outward by
            // 0.12 per unit of burst.
            double distance = 0.45 + random.nextDouble() * 5.4 + Math.max(0.0F, burst) * 0.12;
            Vec3 position = direction.m_82490_(distance);
            double width = 0.012 + random.nextDouble() * 0.024;
            // Twinkle swings between 0.1 and 1.0, and the i * 2.4 phase keeps neighbouring
            // sparkles out of step.
            float twinkle = 0.55F + 0.45F * (float) Math.sin(elapsed * 0.7F + i * 2.4F);
            // Each sparkle is a small camera-facing square: a segment of length 2 * width along
            // up, widened by width along right.
            ribbon(consumer, matrix, position.m_82546_(up.m_82490_(width)), position.m_82549_(up.m_82490_(width)), right, width, width, Math.round(185.0F * counterSpread * twinkle), false);
            // Indices 0, 17, ... 238 (15 sparkles) also get a hot cross, with a horizontal bar of
            // 6 widths and a vertical bar of 3.
            if (i % 17 == 0) {
                ribbon(consumer, matrix, position.m_82546_(right.m_82490_(width * 6.0)), position.m_82549_(right.m_82490_(width * 6.0)), up, width * 0.35, width * 0.35, Math.round(220.0F * counterSpread), true);
                ribbon(consumer, matrix, position.m_82546_(up.m_82490_(width * 3.0)), position.m_82549_(up.m_82490_(width * 3.0)), right, width * 0.3, width * 0.3, Math.round(220.0F * counterSpread), true);
            }
        }

        // Rays and rings are drawn only once the burst has begun and while the fade still leaves
        // some alpha.
        if (burst < 0.0F || alpha <= 0.0F) return;

        float spread = GimmiWishTiming.smooth(burst / 4.0F);
        for (int i = 0; i < 64; i++) {
            Vec3 direction = direction(random);
            // Per-ray perpendicular basis, with the same near-vertical guard as the camera basis.
            Vec3 up2 = direction.m_82537_(Math.abs(direction.f_82480_) > 0.95 ? new Vec3(1, 0, 0) : new Vec3(0, 1, 0)).m_82541_();
            Vec3 side = direction.m_82537_(up2).m_82541_();
            // Ray length is 7 to 20 scaled by spread; the end point is held at least at 0.3, the
            // start radius, so a short ray never turns inside out.
            double length = (7.0 + random.nextDouble() * 13.0) * spread;
            double width = 0.035 + random.nextDouble() * 0.045;
            Vec3 from = direction.m_82490_(0.3);
            Vec3 to = direction.m_82490_(Math.max(0.3, length));
            // Each ray is drawn in two perpendicular planes so it reads from any angle: first a
            // faint wide halo tapering to 0.005, then a narrow hot core.
            for (Vec3 axis : new Vec3[] { up2, side }) {
                ribbon(consumer, matrix, from, to, axis, width * 3.5, 0.005, Math.round(32.0F * alpha * spread), false);
                ribbon(consumer, matrix, from, to, axis, width, 0.002, Math.round(205.0F * alpha * spread), true);
            }
        }

        for (int ringIndex = 0; ringIndex < 3; ringIndex++) {
            poseStack.m_85836_();
            // Each ring is turned about Y by ringIndex * 67 degrees plus a spin of 4 degrees per
            // burst unit, then tilted about X by 30, 82 or 134 degrees.
            poseStack.m_252781_(Axis.f_252436_.m_252977_(ringIndex * 67 + burst * 4.0F));
            poseStack.m_252781_(Axis.f_252529_.m_252977_(30 + ringIndex * 52));
            // Radius grows from 1.4 toward 6.1, 6.75 and 7.4 for the three rings.
            double radius = 1.4 + (4.7 + ringIndex * 0.65) * GimmiWishTiming.smooth(burst / 9.0F);
            Matrix4f ringMatrix = poseStack.m_85850_().m_252922_();
            int segments = 112;
            for (int i = 0; i < segments; i++) {
                double first = Math.PI * 2.0 * i / segments;
                double second = Math.PI * 2.0 * (i + 1) / segments;
                Vec3 from = new Vec3(Math.cos(first) * radius, Math.sin(first) * radius, 0.0);
                Vec3 to = new Vec3(Math.cos(second) * radius, Math.sin(second) * radius, 0.0);
                // The side vector is the radial direction at the segment midpoint, so the ribbon's
                // width lies in the ring plane.
                Vec3 ribbonSide = new Vec3(Math.cos((first + second) * 0.5), Math.sin((first + second) * 0.5), 0.0);
                ribbon(consumer, ringMatrix, from, to, ribbonSide, 0.14, 0.14, Math.round(24.0F * alpha * spread), false);
                ribbon(consumer, ringMatrix, from, to, ribbonSide, 0.025, 0.025, Math.round(205.0F * alpha * spread), true);
            }
            poseStack.m_85849_();
        }
    }

    private static Vec3 direction(Random random) {
        // Uniform direction on the unit sphere: a height uniform in [-1, 1] and an angle uniform
        // around it. The height is used as the Y component.
        double z = random.nextDouble() * 2.0 - 1.0;
        double angle = random.nextDouble() * Math.PI * 2.0;
        double xy = Math.sqrt(1.0 - z * z);
        return new Vec3(Math.cos(angle) * xy, z, Math.sin(angle) * xy);
    }

    /**
     * Builds a quad with corners at from ± side * startWidth and to ± side * endWidth. The
     * vertices are emitted again in reverse order so the quad shows from both faces. Hot ribbons
     * are near white (255, 248, 254); the others are pink (255, 188, 226).
     */
    private static void ribbon(VertexConsumer consumer, Matrix4f matrix, Vec3 from, Vec3 to, Vec3 side, double startWidth, double endWidth, int alpha, boolean hot) {
        Vec3 a = from.m_82549_(side.m_82490_(startWidth));
        Vec3 b = from.m_82546_(side.m_82490_(startWidth));
        Vec3 c = to.m_82546_(side.m_82490_(endWidth));
        Vec3 d = to.m_82549_(side.m_82490_(endWidth));
        for (Vec3 vertex : new Vec3[] { a, b, c, d, d, c, b, a }) {
            consumer.m_252986_(matrix, (float) vertex.f_82479_, (float) vertex.f_82480_, (float) vertex.f_82481_).m_6122_(255, hot ? 248 : 188, hot ? 254 : 226, alpha).m_5752_();
        }
    }
}
