/*
 * Chooses the GeckoLib geometry, texture and animation for the heartfixer bag item. Each of the
 * three lookups checks the item's isMale flag and switches to the male file set when it is set.
 * Every path is resolved through AntikumaAddon.id.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.item.HeartfixerBagItem;

import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.model.GeoModel;

public final class HeartfixerBagModel extends GeoModel<HeartfixerBagItem> {
    @Override
    public ResourceLocation getModelResource(HeartfixerBagItem animatable) {
        // All three methods test the same flag, so the geometry, texture and bone animations
        // always come from the same variant.
        return AntikumaAddon.id(animatable.isMale()
                ? "geo/heartfixer_male_bag.geo.json"
                : "geo/heartfixer_bag.geo.json");
    }

    @Override
    public ResourceLocation getTextureResource(HeartfixerBagItem animatable) {
        return AntikumaAddon.id(animatable.isMale()
                ? "textures/item/heartfixer_male_bag.png"
                : "textures/item/heartfixer_bag.png");
    }

    @Override
    public ResourceLocation getAnimationResource(HeartfixerBagItem animatable) {
        return AntikumaAddon.id(animatable.isMale()
                ? "animations/heartfixer_male_bag.animation.json"
                : "animations/heartfixer_bag.animation.json");
    }
}
