/*
 * Draws the first Cat Noir effect through GeckoLib with CatNoirEffectOneModel, and casts no
 * shadow. getRenderType ignores the texture it is passed and always builds its render type from
 * this addon's cat_noir_effect texture. Changing the model's texture alone would therefore not
 * change what is drawn.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.CatNoirEffectOneEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class CatNoirEffectOneRenderer extends GeoEntityRenderer<CatNoirEffectOneEntity> {
	public CatNoirEffectOneRenderer(EntityRendererProvider.Context context) {
		super(context, new CatNoirEffectOneModel());
		this.f_114477_ = 0.0F;
	}

	@Override
	public RenderType getRenderType(CatNoirEffectOneEntity animatable, ResourceLocation texture,
		MultiBufferSource buffers, float partialTick) {
		return RenderType.m_234338_(
			AntikumaAddon.id("textures/entity/cat_noir_effect.png"));
	}
}
