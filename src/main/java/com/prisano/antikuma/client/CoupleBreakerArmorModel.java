/*
 * Tells GeckoLib where the Couple Breaker armor's geometry, texture and animation files are, each
 * built under the addon's namespace by AntikumaAddon.id. The same three paths come back whatever
 * animatable is passed, so every instance of the item shares them.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.item.CoupleBreakerArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class CoupleBreakerArmorModel extends GeoModel<CoupleBreakerArmorItem> {
    @Override
    public ResourceLocation getModelResource(CoupleBreakerArmorItem animatable) {
        return AntikumaAddon.id("geo/couple_breaker.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CoupleBreakerArmorItem animatable) {
        return AntikumaAddon.id("textures/item/couple_breaker.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CoupleBreakerArmorItem animatable) {
        return AntikumaAddon.id("animations/couple_breaker.animation.json");
    }
}
