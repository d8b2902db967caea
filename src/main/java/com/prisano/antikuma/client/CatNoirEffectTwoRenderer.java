/*
 * Renderer for the second Cat Noir effect that sets no shadow and names the cat_noir_effect
 * texture. It does not override drawing, so the entity gets only what the base EntityRenderer
 * draws.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.CatNoirEffectTwoEntity;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class CatNoirEffectTwoRenderer extends EntityRenderer<CatNoirEffectTwoEntity> {
	private static final ResourceLocation TEXTURE = AntikumaAddon.id("textures/entity/cat_noir_effect.png");

	public CatNoirEffectTwoRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.f_114477_ = 0.0F;
	}

	@Override
	public ResourceLocation m_5478_(CatNoirEffectTwoEntity entity) {
		return TEXTURE;
	}
}
