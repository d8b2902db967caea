/*
 * A GeckoLib model that returns the same geometry, texture and animation files in the addon's
 * namespace for every MonolyxArmorItem, whatever instance is passed.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.item.MonolyxArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class MonolyxArmorModel extends GeoModel<MonolyxArmorItem> {
    @Override
    public ResourceLocation getModelResource(MonolyxArmorItem item) {
        return AntikumaAddon.id("geo/monolyx.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(MonolyxArmorItem item) {
        return AntikumaAddon.id("textures/item/monolyx.png");
    }

    @Override
    public ResourceLocation getAnimationResource(MonolyxArmorItem item) {
        return AntikumaAddon.id("animations/monolyx.animation.json");
    }
}
