/*
 * Render layer that draws the entity's model a second time with a plain white texture, tinted and
 * faded by the shapeshift transition state. The opacity comes from ShapeshiftClientState.alpha, so
 * the overlay shows only while a transition for the entity's owner is running. Entities that pass
 * isArThor get a blue-violet tint instead of white.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class ShapeshiftWhiteLayer<T extends LivingEntity, M extends EntityModel<T>>
        extends RenderLayer<T, M> {
    private static final ResourceLocation WHITE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    public ShapeshiftWhiteLayer(RenderLayerParent<T, M> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(
            PoseStack pose,
            MultiBufferSource buffer,
            int light,
            T entity,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        float alpha = ShapeshiftClientState.alpha(entity);
        // An alpha at or below 0.001 gives no visible overlay, so the pass is skipped. It is also
        // skipped whenever m_20145_ is true for the entity.
        if (alpha <= 0.001F || entity.m_20145_()) {
            return;
        }
        boolean arThor = ShapeshiftClientState.isArThor(entity);
        VertexConsumer consumer = buffer.m_6299_(RenderType.m_110473_(WHITE));
        // For isArThor entities, red and green drop to 0.42 and 0.32 while blue stays at 1, so the
        // white texture renders tinted. The last argument carries the transition fade.
        m_117386_().m_7695_(
                pose,
                consumer,
                15728880,
                OverlayTexture.f_118083_,
                arThor ? 0.42F : 1.0F,
                arThor ? 0.32F : 1.0F,
                1.0F,
                alpha
        );
    }
}
