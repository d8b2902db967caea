/*
 * Renders the catalyst armour with GeckoLib through CatalystArmorModel. The constructor assigns
 * each of the eight armour slots a bone named to match the model. getRenderType builds its type
 * from m_110473_ with the model's texture for the item, ignoring the texture, buffer source and
 * partial tick it is passed.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.item.CatalystArmorItem;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class CatalystArmorRenderer extends GeoArmorRenderer<CatalystArmorItem> {
    public CatalystArmorRenderer() {
        super(new CatalystArmorModel());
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
     * Each call makes a new parentless GeoBone. Only the name varies; the other arguments are
     * fixed.
     */
    private GeoBone bone(String name) {
        return new GeoBone(null, name, false, 0.0, false, false);
    }

    @Override
    public RenderType getRenderType(CatalystArmorItem animatable, ResourceLocation texture,
                                    MultiBufferSource bufferSource, float partialTick) {
        return RenderType.m_110473_(getTextureLocation(animatable));
    }
}
