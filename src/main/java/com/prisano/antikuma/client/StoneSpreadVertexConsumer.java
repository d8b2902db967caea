/*
 * Vertex consumer that forwards every call to its delegate but scales each vertex's alpha by how
 * far up the model the stone has spread. Opacity is computed in the position call and used in the
 * next colour call, so for each vertex the position must be sent before the colour.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.util.Mth;

public final class StoneSpreadVertexConsumer implements VertexConsumer {
    private final VertexConsumer delegate;
    private final double bottom;
    private final float height;
    private final float progress;
    private float opacity;

    public StoneSpreadVertexConsumer(
            VertexConsumer delegate,
            double bottom,
            float height,
            float progress
    ) {
        this.delegate = delegate;
        this.bottom = bottom;
        // Height is floored at 0.1, so the fraction in m_5483_ never divides by zero or by a tiny
        // value.
        this.height = Math.max(0.1F, height);
        this.progress = progress;
    }

    @Override
    public VertexConsumer m_5483_(double x, double y, double z) {
        // Opacity ramps over a band 0.05 of the height wide. For example, progress 0.5, a vertex
        // at fraction 0.5 and no edge term give (0.525 + 0.005 - 0.5) / 0.05 = 0.6, while fraction
        // 0.53 gives 0.
        float fraction = Mth.m_14036_((float) ((y - bottom) / height), 0.0F, 1.0F);
        float unevenEdge = 0.010F * Mth.m_14031_((float) (x * 9.0D + z * 7.0D));
        opacity = Mth.m_14036_(
                (progress * 1.05F + 0.005F - fraction + unevenEdge)
                        / 0.05F,
                0.0F,
                1.0F
        );
        delegate.m_5483_(x, y, z);
        return this;
    }

    @Override
    public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
        // Alpha is scaled by the stored opacity, rounded, and clamped to 0..255.
        delegate.m_6122_(
                red,
                green,
                blue,
                Mth.m_14045_(Math.round(alpha * opacity), 0, 255)
        );
        return this;
    }

    @Override
    public VertexConsumer m_7421_(float u, float v) {
        delegate.m_7421_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7122_(int u, int v) {
        delegate.m_7122_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_7120_(int u, int v) {
        delegate.m_7120_(u, v);
        return this;
    }

    @Override
    public VertexConsumer m_5601_(float x, float y, float z) {
        delegate.m_5601_(x, y, z);
        return this;
    }

    @Override
    public void m_5752_() {
        delegate.m_5752_();
    }

    @Override
    public void m_7404_(int red, int green, int blue, int alpha) {
        delegate.m_7404_(red, green, blue, alpha);
    }

    @Override
    public void m_141991_() {
        delegate.m_141991_();
    }
}
