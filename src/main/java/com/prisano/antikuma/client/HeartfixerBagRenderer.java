/*
 * Renders the heartfixer bag item through GeckoLib, taking its assets from HeartfixerBagModel and
 * overriding only the render type used for the texture.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.item.HeartfixerBagItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoItemRenderer;

public final class HeartfixerBagRenderer extends GeoItemRenderer<HeartfixerBagItem> {
    public HeartfixerBagRenderer() {
        // The model is asked for its resources with the item being drawn, so one renderer serves
        // both bag variants.
        super(new HeartfixerBagModel());
    }

    @Override
    public RenderType getRenderType(
            HeartfixerBagItem animatable,
            ResourceLocation texture,
            MultiBufferSource bufferSource,
            float partialTick
    ) {
        // The render type depends only on the texture. The item, the buffer source and the partial
        // tick are ignored.
        return RenderType.m_110458_(texture);
    }
}
