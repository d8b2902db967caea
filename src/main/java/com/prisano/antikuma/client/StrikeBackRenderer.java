/*
 * Renders the strike-back entity through a GeckoLib model at a fixed enlarged scale, and moves the
 * whole bone tree vertically by the model's ground offset. Only root bones (those with no parent)
 * get the shift. Child bones render inside their parent's recursive call, so each descendant
 * inherits the shift once and it is not added again per bone.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.entity.StrikeBackEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRendererProvider;

import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public final class StrikeBackRenderer extends GeoEntityRenderer<StrikeBackEntity> {
    public StrikeBackRenderer(EntityRendererProvider.Context context) {
        super(context, new StrikeBackModel());
        withScale(7.937568F);
        this.f_114477_ = 5.0F;
    }

    @Override
    public void renderRecursively(
            PoseStack poseStack,
            StrikeBackEntity animatable,
            GeoBone bone,
            RenderType renderType,
            MultiBufferSource bufferSource,
            VertexConsumer buffer,
            boolean isReRender,
            float partialTick,
            int packedLight,
            int packedOverlay,
            float red,
            float green,
            float blue,
            float alpha
    ) {
        // The matching call after super restores the saved pose, so one root's translation does
        // not carry into sibling roots or later draws.
        poseStack.m_85836_();
        if (bone.getParent() == null) {
            // The offset is lowered by a further 0.01, so the model sits that much below the
            // ground offset the model reports.
            poseStack.m_85837_(0.0D, ((StrikeBackModel) this.getGeoModel()).getGroundOffset() - 0.01F, 0.0D);
        }
        super.renderRecursively(poseStack, animatable, bone, renderType, bufferSource, buffer, isReRender,
                partialTick, packedLight, packedOverlay, red, green, blue, alpha);
        poseStack.m_85849_();
    }
}
