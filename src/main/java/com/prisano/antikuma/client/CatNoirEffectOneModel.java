/*
 * Supplies GeckoLib with the resources for the first Cat Noir effect. Geometry and animation are
 * taken from the ladybug effect assets in another namespace, and the texture comes from this
 * addon. Each method returns the same location whatever animatable it is given.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.CatNoirEffectOneEntity;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class CatNoirEffectOneModel extends GeoModel<CatNoirEffectOneEntity> {
	@Override
	public ResourceLocation getModelResource(CatNoirEffectOneEntity animatable) {
		return new ResourceLocation("nastyas_miracle_stones_mod", "geo/miraculous_ladybug_effect.geo.json");
	}

	@Override
	public ResourceLocation getTextureResource(CatNoirEffectOneEntity animatable) {
		return AntikumaAddon.id("textures/entity/cat_noir_effect.png");
	}

	@Override
	public ResourceLocation getAnimationResource(CatNoirEffectOneEntity animatable) {
		return new ResourceLocation("nastyas_miracle_stones_mod", "animations/miraculous_ladybug_effect.animation.json");
	}
}
