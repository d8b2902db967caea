/*
 * Draws Couple Breaker armor through GeckoLib with the model that supplies its resource paths. The
 * constructor fills the renderer's eight body-part bone fields by name, and the render type is
 * built from the item's own texture. Drawing is skipped entirely while the wearer is a player
 * whose Couple Breaker disguise is active.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.item.CoupleBreakerArmorItem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoArmorRenderer;

public final class CoupleBreakerArmorRenderer extends GeoArmorRenderer<CoupleBreakerArmorItem> {
    public CoupleBreakerArmorRenderer() {
        super(new CoupleBreakerArmorModel());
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
     * Builds a bone with no parent that carries only the given name, which matches a bone name in
     * the geometry file; the other constructor arguments are fixed values.
     */
    private GeoBone bone(String name) {
        return new GeoBone(null, name, false, 0.0D, false, false);
    }

    @Override
    public RenderType getRenderType(CoupleBreakerArmorItem animatable, ResourceLocation texture, MultiBufferSource bufferSource, float partialTick) {
        // The texture argument is not used; the render type is built from the animatable's own
        // texture location.
        return RenderType.m_110470_(getTextureLocation(animatable));
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay, float red, float green, float blue, float alpha) {
        // Returning before the super call leaves the armor undrawn, so it does not show on top of
        // a disguised player.
        if (getCurrentEntity() instanceof Player player && CoupleBreakerPlayerDisguise.active(player)) {
            return;
        }
        super.m_7695_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
    }
}
