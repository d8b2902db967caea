/*
 * Supplies fixed GeckoLib asset paths for the hidden Chris armor. Every item gets the same
 * geometry, texture and animation file under the addon namespace, whichever instance is passed in.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.item.HiddenChrisArmorItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class HiddenChrisArmorModel extends GeoModel<HiddenChrisArmorItem> {
    @Override
    public ResourceLocation getModelResource(HiddenChrisArmorItem animatable) {
        return AntikumaAddon.id("geo/hidden_chris.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HiddenChrisArmorItem animatable) {
        return AntikumaAddon.id("textures/item/hidden_chris.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HiddenChrisArmorItem animatable) {
        return AntikumaAddon.id("animations/hidden_chris.animation.json");
    }
}
