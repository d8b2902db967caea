/*
 * A GeckoLib armour renderer for MonolyxArmorItem built on MonolyxArmorModel. It sets the eight
 * armour part fields to bones named as in the model.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.item.MonolyxArmorItem;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

/** 基于 GeckoLib 的 Monolyx 盔甲渲染器。 */
public final class MonolyxArmorRenderer extends GeoArmorRenderer<MonolyxArmorItem> {
    public MonolyxArmorRenderer() {
        super(new MonolyxArmorModel());
        // Each bone name must match a bone in the geometry file for that armour part.
        this.head = bone("armorHead");
        this.body = bone("armorBody");
        this.rightArm = bone("armorRightArm");
        this.leftArm = bone("armorLeftArm");
        this.rightLeg = bone("armorRightLeg");
        this.leftLeg = bone("armorLeftLeg");
        this.rightBoot = bone("armorRightBoot");
        this.leftBoot = bone("armorLeftBoot");
    }

    /**
     * Builds a standalone bone that carries only the name: the parent is null, the number is 0 and
     * all three flags are false.
     */
    private GeoBone bone(String name) {
        return new GeoBone(null, name, false, 0D, false, false);
    }
}
