/*
 * Draws one orb as five nested flat-colored spheres followed by two slowly turning, textured cloud
 * shells around them. Each sphere is a latitude–longitude grid of quads, and every quad is emitted
 * twice with opposite vertex order so the surface shows from outside and from inside. Callers pass
 * a diameter, which `renderCore` halves. They also pass a time value that drives rotation, surface
 * billowing and texture drift, and a visibility factor that scales every alpha. After all orbs in
 * a frame are drawn, `endBatch` flushes the buffered cloud and glow geometry in a fixed order.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

public final class GimmiOrbRenderer {
    private static final ResourceLocation CLOUD_TEXTURE = new ResourceLocation("antikuma_addon", "textures/effect/wish_core_cloud.png");
    private static final RenderType CLOUD_RENDER_TYPE = RenderType.m_234338_(CLOUD_TEXTURE);
    /**
     * Core spheres use 36 × 72 = 2592 cells, and each cell is emitted twice. The five spheres
     * together therefore submit 25920 quads per orb.
     */
    private static final int CORE_STACKS = 36;
    private static final int CORE_SLICES = 72;
    /**
     * Cloud shells use 32 × 64 = 2048 cells, emitted twice each, so each shell submits 4096 quads.
     */
    private static final int CLOUD_STACKS = 32;
    private static final int CLOUD_SLICES = 64;

    private GimmiOrbRenderer() {}

    /**
     * Layers run from an opaque white inner sphere to a faint pink outer halo. For an input
     * diameter of 1, the radius becomes 0.5 and the layer radii are 0.43, 0.46, 0.49, 0.52 and
     * 0.65.
     */
    public static void renderCore(PoseStack poseStack, MultiBufferSource buffers, float radius, float time, float visibility) {
        radius *= 0.5f;
        Matrix4f pose = poseStack.m_85850_().m_252922_();
        VertexConsumer white = buffers.m_6299_(RenderType.m_110502_());
        // Visibility scales each base alpha through `alpha`. At visibility 0.5 the five alphas
        // become 128, 109, 77, 43 and 16.
        drawColorSphere(white, pose, radius * 0.86f, 255, 255, 255, alpha(255, visibility));
        drawColorSphere(white, pose, radius * 0.92f, 254, 255, 255, alpha(218, visibility));
        drawColorSphere(white, pose, radius * 0.98f, 248, 254, 255, alpha(154, visibility));
        drawColorSphere(white, pose, radius * 1.04f, 255, 236, 244, alpha(86, visibility));
        drawColorSphere(white, pose, radius * 1.30f, 255, 175, 205, alpha(32, visibility));

        // Pushed so the two time-driven rotations affect only the cloud shells and not the spheres
        // already emitted; it is popped after both shells.
        poseStack.m_85836_();
        poseStack.m_252781_(Axis.f_252436_.m_252977_(time * 0.16f));
        // The second rotation carries a constant 11 on top of its slow drift, so the cloud shells
        // stay tilted even when time is 0.
        poseStack.m_252781_(Axis.f_252529_.m_252977_(11.0f + time * 0.035f));
        PoseStack.Pose cloudPose = poseStack.m_85850_();
        // Two shells sit at 1.13 and 1.22 times the radius with base alphas 142 and 93. The second
        // uses phase 1.8, so its bumps and transparent patches do not line up with the first.
        drawCloudSphere(buffers.m_6299_(CLOUD_RENDER_TYPE), cloudPose.m_252922_(), cloudPose.m_252943_(), radius * 1.13f, time, alpha(142, visibility), 0f);
        drawCloudSphere(buffers.m_6299_(CLOUD_RENDER_TYPE), cloudPose.m_252922_(), cloudPose.m_252943_(), radius * 1.22f, time, alpha(93, visibility), 1.8f);
        poseStack.m_85849_();
    }

    /**
     * Meant to be called once after every `renderCore` call of the frame, since it submits both
     * buffered layers.
     */
    public static void endBatch(MultiBufferSource.BufferSource buffer) {
        // Flush the cloud layer before the glow layer.
        buffer.m_109912_(CLOUD_RENDER_TYPE);
        buffer.m_109912_(RenderType.m_110502_());
    }

    private static void drawCloudSphere(VertexConsumer vertex, Matrix4f pose, Matrix3f normal, float radius, float time, int alpha, float phase) {
        // Texture offsets grow with time and are wrapped by `% 1`. At time 3000 the u offset is
        // 1.26 % 1 = 0.26 and the v offset is 0.33.
        float uvDrift = (time * 0.00042f) % 1f;
        float vDrift = (time * 0.00011f) % 1f;
        // Stacks step the polar angle from 0 to π and slices step the azimuth from 0 to 2π. Both
        // texture coordinates span 0 to 1 plus the drift.
        for (int stack = 0; stack < CLOUD_STACKS; stack++) {
            double topAngle = Math.PI * stack / CLOUD_STACKS;
            double bottomAngle = Math.PI * (stack + 1) / CLOUD_STACKS;
            float vTop = stack / (float)CLOUD_STACKS + vDrift;
            float vBottom = (stack + 1) / (float)CLOUD_STACKS + vDrift;
            for (int slice = 0; slice < CLOUD_SLICES; slice++) {
                double leftAngle = Math.PI * 2.0 * slice / CLOUD_SLICES;
                double rightAngle = Math.PI * 2.0 * (slice + 1) / CLOUD_SLICES;
                float uLeft = slice / (float)CLOUD_SLICES + uvDrift;
                float uRight = (slice + 1) / (float)CLOUD_SLICES + uvDrift;
                // Corners are pushed in or out radially by `cloudyPoint`, and each corner gets its
                // own alpha from `cloudAlpha`, so the shell is lumpy and patchy.
                float[] topLeft = cloudyPoint(radius, topAngle, leftAngle, time, phase);
                float[] bottomLeft = cloudyPoint(radius, bottomAngle, leftAngle, time, phase);
                float[] bottomRight = cloudyPoint(radius, bottomAngle, rightAngle, time, phase);
                float[] topRight = cloudyPoint(radius, topAngle, rightAngle, time, phase);
                int alphaTopLeft = cloudAlpha(alpha, topAngle, leftAngle, time, phase);
                int alphaBottomLeft = cloudAlpha(alpha, bottomAngle, leftAngle, time, phase);
                int alphaBottomRight = cloudAlpha(alpha, bottomAngle, rightAngle, time, phase);
                int alphaTopRight = cloudAlpha(alpha, topAngle, rightAngle, time, phase);
                texturedQuad(vertex, pose, normal, topLeft, bottomLeft, bottomRight, topRight, uLeft, vTop, uRight, vBottom, alphaTopLeft, alphaBottomLeft, alphaBottomRight, alphaTopRight);
                // Inner face: the same corners in reverse order with u swapped, so the texture is
                // not mirrored. Its alphas are scaled by 0.7, so the inside looks dimmer.
                texturedQuad(vertex, pose, normal, topRight, bottomRight, bottomLeft, topLeft, uRight, vTop, uLeft, vBottom, alpha(alphaTopRight, 0.7f), alpha(alphaBottomRight, 0.7f), alpha(alphaBottomLeft, 0.7f), alpha(alphaTopLeft, 0.7f));
            }
        }
    }

    /**
     * Three sine waves with amplitudes summing to at most 0.077 move the radius by up to ±7.7%.
     * The `sin(stackAngle)` factor removes all billowing at the poles, where stackAngle is 0 or π.
     * Only the first two waves use `phase`.
     */
    private static float[] cloudyPoint(float radius, double stackAngle, double sliceAngle, float time, float phase) {
        double drift = time * 0.003d;
        float billow = (float)Math.sin(stackAngle) * (0.043f * (float)Math.sin(sliceAngle * 3.0d + stackAngle * 4.0d + drift + phase)
                + 0.022f * (float)Math.sin(sliceAngle * 7.0d - stackAngle * 6.0d - drift * 0.7d + phase)
                + 0.012f * (float)Math.sin(sliceAngle * 11.0d + stackAngle * 3.0d + drift * 0.35d));
        return point(radius * (1f + billow), stackAngle, sliceAngle);
    }

    private static int cloudAlpha(int opacity, double stackAngle, double sliceAngle, float time, float phase) {
        double drift = time * 0.003d;
        // The sum ranges from 0.57 − 0.43 = 0.14 to 0.57 + 0.43 = 1.0 before clamping. For opacity
        // 142 and a value of 0.57, the vertex alpha is round(80.94) = 81.
        double lifetimeNoise = 0.57d
                + 0.25d * Math.sin(sliceAngle * 5.0d + stackAngle * 5.0d + drift + phase)
                + 0.18d * Math.sin(sliceAngle * 9.0d - stackAngle * 7.0d - drift * 0.7d + phase);
        return alpha(opacity, (float)Math.max(0.12d, Math.min(1.0d, lifetimeNoise)));
    }

    /**
     * Rounds `base × visibility` and clamps the result to 0–255. For example, 200 × 1.5 = 300
     * becomes 255, and any negative product becomes 0.
     */
    private static int alpha(int base, float visibility) {
        return Math.max(0, Math.min(255, Math.round(base * visibility)));
    }

    /**
     * Same grid as the cloud shells but without displacement or texture; each cell is emitted once
     * per winding with one fixed color.
     */
    private static void drawColorSphere(VertexConsumer vertex, Matrix4f pose, float radius, int r, int g, int b, int a) {
        for (int stack = 0; stack < CORE_STACKS; stack++) {
            double theta1 = Math.PI * stack / CORE_STACKS;
            double theta2 = Math.PI * (stack + 1) / CORE_STACKS;
            for (int slice = 0; slice < CORE_SLICES; slice++) {
                double phi1 = Math.PI * 2.0 * slice / CORE_SLICES;
                double phi2 = Math.PI * 2.0 * (slice + 1) / CORE_SLICES;
                float[] v1 = point(radius, theta1, phi1);
                float[] v2 = point(radius, theta2, phi1);
                float[] v3 = point(radius, theta2, phi2);
                float[] v4 = point(radius, theta1, phi2);
                colorQuad(vertex, pose, v1, v2, v3, v4, r, g, b, a);
                colorQuad(vertex, pose, v4, v3, v2, v1, r, g, b, a);
            }
        }
    }

    /**
     * Theta is measured from the +y axis. The first three values are the scaled position, and the
     * last three are the unit direction, which `texturedVertex` uses as the normal.
     */
    private static float[] point(float radius, double theta, double phi) {
        float x = (float)(Math.sin(theta) * Math.cos(phi));
        float y = (float)Math.cos(theta);
        float z = (float)(Math.sin(theta) * Math.sin(phi));
        return new float[] { radius * x, radius * y, radius * z, x, y, z };
    }

    /**
     * Corners a, b, c and d take (u0, v0), (u0, v1), (u1, v1) and (u1, v0) in that order.
     */
    private static void texturedQuad(VertexConsumer vertex, Matrix4f pose, Matrix3f normal, float[] a, float[] b, float[] c, float[] d, float u0, float v0, float u1, float v1, int alphaA, int alphaB, int alphaC, int alphaD) {
        texturedVertex(vertex, pose, normal, a, u0, v0, alphaA);
        texturedVertex(vertex, pose, normal, b, u0, v1, alphaB);
        texturedVertex(vertex, pose, normal, c, u1, v1, alphaC);
        texturedVertex(vertex, pose, normal, d, u1, v0, alphaD);
    }

    private static void texturedVertex(VertexConsumer vertex, Matrix4f pose, Matrix3f normal, float[] p, float u, float v, int alpha) {
        // Every cloud vertex has the same pale pink color; only its alpha varies.
        vertex.m_252986_(pose, p[0], p[1], p[2]).m_6122_(255, 224, 235, alpha)
                .m_7421_(u, v).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880).m_252939_(normal, p[3], p[4], p[5]).m_5752_();
    }

    private static void colorQuad(VertexConsumer vertex, Matrix4f pose, float[] a, float[] b, float[] c, float[] d, int r, int g, int bl, int alpha) {
        colorVertex(vertex, pose, a, r, g, bl, alpha);
        colorVertex(vertex, pose, b, r, g, bl, alpha);
        colorVertex(vertex, pose, c, r, g, bl, alpha);
        colorVertex(vertex, pose, d, r, g, bl, alpha);
    }

    private static void colorVertex(VertexConsumer vertex, Matrix4f pose, float[] p, int r, int g, int b, int a) {
        vertex.m_252986_(pose, p[0], p[1], p[2]).m_6122_(r, g, b, a).m_5752_();
    }
}
