/*
 * Wraps a buffer source so that model vertices are drawn with their alpha scaled by a fixed
 * opacity and, in white mode, recoloured to solid white. Callers request consumers through
 * m_6299_. captures tells in advance which render types white mode redirects, and endGlow ends the
 * shared WHITE batch those vertices go to. The wrapping consumer forwards each vertex call to the
 * real one and rewrites only colour, overlay and light.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

public final class GimmiModelBuffers implements MultiBufferSource {
    /**
     * One shared type over the plain white texture; in white mode every redirected vertex lands in
     * this batch, whatever type was requested.
     */
    private static final RenderType WHITE = RenderType.m_234338_(
            new ResourceLocation("minecraft", "textures/misc/white.png"));
    private final MultiBufferSource source;
    private final float opacity;
    private final boolean white;

    public GimmiModelBuffers(MultiBufferSource source, float opacity, boolean white) {
        this.source = source;
        this.opacity = opacity;
        this.white = white;
    }

    public static void endGlow(MultiBufferSource.BufferSource source) {
        source.m_109912_(WHITE);
    }

    /**
     * Matches the two vertex formats that white mode redirects, excluding WHITE itself.
     */
    public static boolean captures(RenderType type) {
        return type != WHITE
                && (type.m_110508_() == DefaultVertexFormat.f_85812_
                || type.m_110508_() == DefaultVertexFormat.f_85811_);
    }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        // Without white mode every type is wrapped for the opacity; with white mode only the two
        // matched formats are wrapped and sent to WHITE, while the others pass through unwrapped
        // at full opacity.
        if (!white || type.m_110508_() == DefaultVertexFormat.f_85812_
                || type.m_110508_() == DefaultVertexFormat.f_85811_) {
            VertexConsumer target = source.m_6299_(white ? WHITE : type);
            // In white mode the colour, overlay and light of every vertex are forced to a full-bright white
            return new VertexConsumer() {
                @Override
                public VertexConsumer m_5483_(double x, double y, double z) {
                    target.m_5483_(x, y, z);
                    return this;
                }

                @Override
                public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                    // Alpha is scaled and rounded: 200 at opacity 0.5 becomes 100, and in white
                    // mode the base of 255 becomes 128.
                    target.m_6122_(white ? 255 : red, white ? 255 : green,
                            white ? 255 : blue, Math.round((white ? 255 : alpha) * opacity));
                    return this;
                }

                @Override
                public VertexConsumer m_7421_(float u, float v) {
                    target.m_7421_(u, v);
                    // White mode writes a fixed overlay right after the texture coordinate and
                    // drops the caller's own overlay call below, so the fixed value replaces the
                    // caller's.
                    if (white) {
                        target.m_7122_(0, 10);
                    }
                    return this;
                }

                @Override
                public VertexConsumer m_7122_(int u, int v) {
                    if (!white) {
                        target.m_7122_(u, v);
                    }
                    return this;
                }

                @Override
                public VertexConsumer m_7120_(int u, int v) {
                    target.m_7120_(white ? 240 : u,
                            white ? 240 : v);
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
                public void m_7404_(int red, int green, int blue, int alpha) {
                    // Applies the same colour and alpha rewrite as m_6122_.
                    target.m_7404_(white ? 255 : red, white ? 255 : green,
                            white ? 255 : blue, Math.round((white ? 255 : alpha) * opacity));
                }

                @Override
                public void m_141991_() {
                    target.m_141991_();
                }
            };
        }
        return source.m_6299_(type);
    }
}
