/*
 * Buffer source wrapper that sends every request in the DefaultVertexFormat.f_85812_ format to one
 * fixed stone render type, and passes all other render types through unchanged.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

public final class StoneBufferSource implements MultiBufferSource {
    private final MultiBufferSource delegate;
    private final RenderType stone;

    private StoneBufferSource(MultiBufferSource delegate, RenderType stone) {
        this.delegate = delegate;
        this.stone = stone;
    }

    public static MultiBufferSource wrap(MultiBufferSource buffer, RenderType stone) {
        // Returns the buffer unchanged when it is already a StoneBufferSource or no stone type is
        // given, so wrappers never nest and a null type never reaches m_6299_.
        return buffer instanceof StoneBufferSource || stone == null
                ? buffer
                : new StoneBufferSource(buffer, stone);
    }

    @Override
    public VertexConsumer m_6299_(RenderType renderType) {
        return renderType.m_110508_() == DefaultVertexFormat.f_85812_
                ? delegate.m_6299_(stone)
                : delegate.m_6299_(renderType);
    }
}
