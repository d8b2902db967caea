/*
 * Wraps buffer sources and vertex consumers so that every colour written through them is shifted
 * toward scarlet, while all other vertex data passes through unchanged. A wrapped buffer source
 * wraps each consumer it hands out, so code that draws through it needs no change.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class ScarletTint {
    private ScarletTint() {
    }

    public static MultiBufferSource wrap(MultiBufferSource source) {
        // Null in gives null out, for this overload and the one below.
        return source == null ? null : new BufferSource(source);
    }

    public static VertexConsumer wrap(VertexConsumer consumer) {
        return consumer == null ? null : new Vertex(consumer);
    }

    /**
     * Each request for a render type returns a fresh wrapper around the consumer the delegate
     * hands out.
     */
    private record BufferSource(MultiBufferSource delegate) implements MultiBufferSource {
        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            return ScarletTint.wrap(delegate.m_6299_(renderType));
        }
    }

    /**
     * Each builder-style call returns this wrapper rather than the delegate's result, so chained
     * calls keep going through the recolouring.
     */
    private static final class Vertex implements VertexConsumer {
        private final VertexConsumer delegate;

        private Vertex(VertexConsumer delegate) {
            this.delegate = delegate;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z) {
            delegate.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
            // Shift the vertex colour towards scarlet
            int luma = Math.round(red * 0.299F + green * 0.587F + blue * 0.114F);
            // Example: colour 0,255,0 gives a rounded luma of 150, so red is 255 (150+105,
            // capped), green 51 and blue 0, with alpha kept. White becomes 255, 51, 63.
            delegate.m_6122_(Math.min(255, luma + 105), Math.max(0, green / 5), Math.max(0, blue / 4), alpha);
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
            // Applies the same mapping as m_6122_ to the colour passed here before forwarding it.
            int luma = Math.round(red * 0.299F + green * 0.587F + blue * 0.114F);
            delegate.m_7404_(Math.min(255, luma + 105), Math.max(0, green / 5), Math.max(0, blue / 4), alpha);
        }

        @Override
        public void m_141991_() {
            delegate.m_141991_();
        }
    }
}
