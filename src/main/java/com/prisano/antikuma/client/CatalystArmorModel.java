/*
 * Supplies fixed GeckoLib resources through AntikumaAddon.id: the same geo model, texture and
 * animation file for every CatalystArmorItem, whatever instance is passed.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.item.CatalystArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class CatalystArmorModel extends GeoModel<CatalystArmorItem> {
    @Override
    public ResourceLocation getModelResource(CatalystArmorItem animatable) {
        return AntikumaAddon.id("geo/catalyst.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(CatalystArmorItem animatable) {
        return AntikumaAddon.id("textures/item/catalyst.png");
    }

    @Override
    public ResourceLocation getAnimationResource(CatalystArmorItem animatable) {
        return AntikumaAddon.id("animations/catalyst.animation.json");
    }
}
