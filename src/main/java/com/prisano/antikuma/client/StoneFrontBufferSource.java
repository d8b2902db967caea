/*
 * Buffer source wrapper that replaces each request in the DefaultVertexFormat.f_85812_ format with
 * a StoneFrontVertexConsumer drawing onto the NemesisStoneEdge texture. The consumer receives the
 * bottom, height and progress this source was built with. Other render types go straight to the
 * delegate.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class StoneFrontBufferSource implements MultiBufferSource {
    private final MultiBufferSource delegate;
    private final double bottom;
    private final float height;
    private final float progress;

    public StoneFrontBufferSource(
            MultiBufferSource delegate,
            double bottom,
            float height,
            float progress
    ) {
        this.delegate = delegate;
        this.bottom = bottom;
        this.height = height;
        this.progress = progress;
    }

    @Override
    public VertexConsumer m_6299_(RenderType type) {
        // A fresh consumer is built for every request, so each one starts with its own empty quad
        // buffer and its own band.
        return type.m_110508_() == DefaultVertexFormat.f_85812_
                ? new StoneFrontVertexConsumer(
                        delegate.m_6299_(RenderType.m_110473_(
                                NemesisStoneEdge.texture()
                        )),
                        bottom,
                        height,
                        progress
                )
                : delegate.m_6299_(type);
    }
}
