/*
 * Buffer source wrapper that turns each request in the DefaultVertexFormat.f_85812_ format into a
 * StoneSpreadVertexConsumer over the NemesisStoneTextures.generic texture, so the stone shows only
 * up to the height reached by progress. Other render types go straight to the delegate.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class StoneSpreadBufferSource implements MultiBufferSource {
    private final MultiBufferSource delegate;
    private final double bottom;
    private final float height;
    private final float progress;

    public StoneSpreadBufferSource(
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
        // A new consumer is made for each request, but bottom, height and progress are fixed when
        // this source is built, so a different progress needs a new source.
        return type.m_110508_() == DefaultVertexFormat.f_85812_
                ? new StoneSpreadVertexConsumer(
                        delegate.m_6299_(RenderType.m_110473_(
                                NemesisStoneTextures.generic()
                        )),
                        bottom,
                        height,
                        progress
                )
                : delegate.m_6299_(type);
    }
}
