/*
 * Picks, for each weapon render, a buffer source whose vertex consumers rewrite colours as
 * vertices are written, so the item's look changes without a texture swap. tintIfDisrupted returns
 * the source untouched unless the stack passes NastiaCompat's Miraculous weapon-or-tool check or
 * ScarletPower's gear check. It then wraps the source grey when the wielder is disrupted and
 * transformed, or hands it to ScarletTint when the wielder shows Scarlet visuals or the stack is
 * Scarlet gear. The grey wrapper makes a fresh consumer for each render type it is asked for, and
 * that consumer forwards every call to the real one, changing only the colour arguments.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.compat.NastiaCompat;
import com.prisano.antikuma.power.ScarletPower;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;

/**
 * Dark red for Scarlet users and gear, grey for disrupted Miraculous weapons.
 */
public final class GreyWeapons
{
	private GreyWeapons()
	{
	}

	/**
	 * Wrap a weapon render's vertex consumer so red or grey is burned into
	 * the weapon's vertex colours, with no texture swap.
     */
    public static MultiBufferSource tintIfDisrupted(LivingEntity wielder, ItemStack stack,
            MultiBufferSource original)
    {
        // A null argument returns original as it is, with no wrapping.
        if (wielder == null || stack == null || original == null)
            return original;
		// Any other item is left untinted, whatever the wielder's state.
		if (!NastiaCompat.isMiraculousWeaponOrTool(stack) && !ScarletPower.isScarletGear(stack))
            return original;
        // Checked before the Scarlet branch, so a disrupted, transformed wielder gets grey even on
        // Scarlet gear.
        if (GreyRender.isDisruptedAndTransformed(wielder))
            return new GreyTintBufferSource(original);
        if (ScarletPower.isScarletVisual(wielder) || ScarletPower.isScarletGear(stack))
            return ScarletTint.wrap(original);
        return original;
    }

    private record ScarletTintBufferSource(MultiBufferSource delegate) implements MultiBufferSource
    {
        @Override
        public VertexConsumer m_6299_(RenderType renderType)
        {
            return new ScarletTintVertexConsumer(delegate.m_6299_(renderType));
        }
    }

    private static final class ScarletTintVertexConsumer implements VertexConsumer
    {
        private final VertexConsumer delegate;

        private ScarletTintVertexConsumer(VertexConsumer delegate)
        {
            this.delegate = delegate;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z)
        {
            delegate.m_5483_(x, y, z);
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha)
        {
            int luma = Math.round((red * 0.299F + green * 0.587F + blue * 0.114F));
            delegate.m_6122_(Math.min(255, luma + 96), Math.max(0, green / 4), Math.max(0, blue / 3), alpha);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v)
        {
            delegate.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v)
        {
            delegate.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v)
        {
            delegate.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z)
        {
            delegate.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_()
        {
            delegate.m_5752_();
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha)
        {
            int luma = Math.round((red * 0.299F + green * 0.587F + blue * 0.114F));
            delegate.m_7404_(Math.min(255, luma + 96), Math.max(0, green / 4), Math.max(0, blue / 3), alpha);
        }

        @Override
        public void m_141991_()
        {
            delegate.m_141991_();
        }
    }

    /**
     * Wraps each consumer that the delegate returns for a render type, so every part drawn through
     * this source is greyed.
     */
    private record GreyTintBufferSource(MultiBufferSource delegate) implements MultiBufferSource
    {
        @Override
        public VertexConsumer m_6299_(RenderType renderType)
        {
            return new GreyTintVertexConsumer(delegate.m_6299_(renderType));
        }
    }

    private static final class GreyTintVertexConsumer implements VertexConsumer
    {
        /**
         * Darkens the grey: white (255,255,255) has luma 255 because the weights sum to 1, and 255
         * × 0.62 rounds to 158.
         */
        private static final float BRIGHTNESS = 0.62F;

        private final VertexConsumer delegate;

        private GreyTintVertexConsumer(VertexConsumer delegate)
        {
            this.delegate = delegate;
        }

        @Override
        public VertexConsumer m_5483_(double x, double y, double z)
        {
            delegate.m_5483_(x, y, z);
            // Returning the wrapper rather than the delegate's result keeps the rest of a chained
            // call on this object, so the colour call later in the chain is still rewritten.
            return this;
        }

        @Override
        public VertexConsumer m_6122_(int red, int green, int blue, int alpha)
        {
            // Weighted brightness, then scaled: pure red (255,0,0) gives 76.245 × 0.62 = 47.27,
            // which rounds to 47 on all three channels.
            int luma = Math.round((red * 0.299F + green * 0.587F + blue * 0.114F) * BRIGHTNESS);
            // For inputs within 0–255 the result tops out at 158, so the clamp only matters for
            // inputs outside that range.
            luma = Math.max(0, Math.min(255, luma));
            // Alpha passes through unchanged, so transparency is kept.
            delegate.m_6122_(luma, luma, luma, alpha);
            return this;
        }

        @Override
        public VertexConsumer m_7421_(float u, float v)
        {
            delegate.m_7421_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7122_(int u, int v)
        {
            delegate.m_7122_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_7120_(int u, int v)
        {
            delegate.m_7120_(u, v);
            return this;
        }

        @Override
        public VertexConsumer m_5601_(float x, float y, float z)
        {
            delegate.m_5601_(x, y, z);
            return this;
        }

        @Override
        public void m_5752_()
        {
            delegate.m_5752_();
        }

        @Override
        public void m_7404_(int red, int green, int blue, int alpha)
        {
            // Same conversion for the m_7404_ colour, so both ways of setting colour come out
            // grey.
            int luma = Math.round((red * 0.299F + green * 0.587F + blue * 0.114F) * BRIGHTNESS);
            luma = Math.max(0, Math.min(255, luma));
            delegate.m_7404_(luma, luma, luma, alpha);
        }

        @Override
        public void m_141991_()
        {
            delegate.m_141991_();
        }
    }
}
