/*
 * Renders the hidden Chris armor through GeckoLib with HiddenChrisArmorModel, binding each armor
 * slot field to a bone named armorHead through armorLeftBoot.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.item.HiddenChrisArmorItem;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class HiddenChrisArmorRenderer extends GeoArmorRenderer<HiddenChrisArmorItem> {
    public HiddenChrisArmorRenderer() {
        super(new HiddenChrisArmorModel());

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
     * Each call creates a new bone with a null parent and the given name. The remaining
     * constructor arguments are fixed literals.
     */
    private GeoBone bone(String name) {
        return new GeoBone(null, name, false, 0.0, false, false);
    }
}
