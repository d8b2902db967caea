/*
 * Provides two render types on a plain white texture and buffer wrappers that force a fixed colour
 * onto everything drawn through them. glowSource, rimSource and outline return buffer sources that
 * ignore the requested render type and hand out a wrapped GLOW or RIM buffer. An existing model
 * render can therefore be redirected into one tinted pass. vertex does the colour override and
 * passes every other call straight to the wrapped consumer.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

/** 粉色发光、边缘及外轮廓染色所用的渲染类型与顶点包装。 */
public final class MiraculerTint {
    /**
     * Both types share this white texture, so the visible colour comes only from the forced vertex
     * colour.
     */
    private static final ResourceLocation WHITE = new ResourceLocation("minecraft", "textures/misc/white.png");
    private static final RenderType GLOW = RenderType.m_110473_(WHITE);
    private static final RenderType RIM = RenderType.m_110491_(WHITE);

    private MiraculerTint() {}

    public static RenderType glowType() {
        return GLOW;
    }

    public static RenderType rimType() {
        return RIM;
    }

    public static VertexConsumer glow(MultiBufferSource source, float amount) {
        // The glow caps amount 1 at alpha 205; 0.5 gives 102. Negative values clamp to 0, and
        // values from about 1.25 up clamp to 255.
        int alpha = Mth.m_14045_((int) (amount * 205F), 0, 255);
        return vertex(source.m_6299_(GLOW), 255, 57, 177, alpha);
    }

    public static MultiBufferSource glowSource(MultiBufferSource source, float amount) {
        // Whatever render type a caller asks for, each request gets a fresh wrapper over the GLOW
        // buffer.
        return type -> glow(source, amount);
    }

    public static VertexConsumer rim(MultiBufferSource source, float amount) {
        // The rim uses the full range, so 0.5 gives alpha 127.
        int alpha = Mth.m_14045_((int) (amount * 255F), 0, 255);
        return vertex(source.m_6299_(RIM), 255, 113, 211, alpha);
    }

    public static MultiBufferSource rimSource(MultiBufferSource source, float amount) {
        return type -> rim(source, amount);
    }

    public static MultiBufferSource outline(MultiBufferSource source, int rgb) {
        // Unpacks 0xRRGGBB: 0xFFA339 gives 255, 163 and 57. Bits above the low 24 are ignored, and
        // the outline is always fully opaque.
        int red = (rgb >> 16) & 255;
        int green = (rgb >> 8) & 255;
        int blue = rgb & 255;
        return type -> vertex(source.m_6299_(RIM), red, green, blue, 255);
    }

    /**
     * 只覆盖颜色和 alpha，其余调用原样转发给被包装的顶点消费者。
     */
    private static VertexConsumer vertex(VertexConsumer target, int red, int green,
                                         int blue, int alpha) {
        return new VertexConsumer() {
            @Override
            public VertexConsumer m_5483_(double x, double y, double z) {
                target.m_5483_(x, y, z);
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int ignoredRed, int ignoredGreen,
                                          int ignoredBlue, int ignoredAlpha) {
                // The caller's colour is discarded and the fixed tint is written instead.
                target.m_6122_(red, green, blue, alpha);
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                target.m_7421_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_7122_(int u, int v) {
                target.m_7122_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_7120_(int u, int v) {
                target.m_7120_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_5601_(float x, float y, float z) {
                target.m_5601_(x, y, z);
                return this;
            }

            @Override
            public void m_5752_() {
                target.m_5752_();
            }

            @Override
            public void m_7404_(int ignoredRed, int ignoredGreen,
                                int ignoredBlue, int ignoredAlpha) {
                // The per-vertex colour is overridden the same way.
                target.m_7404_(red, green, blue, alpha);
            }

            @Override
            public void m_141991_() {
                target.m_141991_();
            }
        };
    }
}
