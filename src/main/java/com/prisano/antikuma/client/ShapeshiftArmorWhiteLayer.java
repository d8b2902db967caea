/*
 * Draws a player's armour pieces with a flat white texture in one tint, faded by an alpha taken
 * from ShapeshiftClientState. It reuses the armour layer's drawing but passes in a buffer source
 * that ignores the requested render type. Every piece therefore lands in one white-textured buffer
 * with fixed colours and full-brightness light. ShapeshiftClientState also decides, through
 * isArThor, whether a blue-violet tint replaces plain white.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.client.resources.model.ModelManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class ShapeshiftArmorWhiteLayer extends HumanoidArmorLayer<AbstractClientPlayer,
        PlayerModel<AbstractClientPlayer>, HumanoidModel<AbstractClientPlayer>> {
    private static final ResourceLocation WHITE =
            new ResourceLocation("minecraft", "textures/misc/white.png");

    public ShapeshiftArmorWhiteLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
                                     EntityModelSet models, ModelManager modelManager) {
        // Two HumanoidModel instances built from two ModelLayers entries are passed to the base
        // class, along with the model manager.
        super(parent, new HumanoidModel<>(models.m_171103_(ModelLayers.f_171164_)),
                new HumanoidModel<>(models.m_171103_(ModelLayers.f_171165_)), modelManager);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight,
                       AbstractClientPlayer player, float limbSwing, float limbSwingAmount,
                       float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        float alpha = ShapeshiftClientState.alpha(player);
        // Draws nothing when alpha is at most 0.001 or when player.m_20145_() is true.
        if (alpha <= 0.001F || player.m_20145_()) {
            return;
        }

        boolean arThor = ShapeshiftClientState.isArThor(player);
        // Example: with isArThor true the tint becomes 107, 81, 255 after tinted scales by 255.
        // Otherwise it is plain white, 255, 255, 255.
        float red = arThor ? 0.42F : 1.0F;
        float green = arThor ? 0.32F : 1.0F;
        // Every armour piece is drawn with the flat white texture in a single tint
        MultiBufferSource whiteBuffers = type -> tinted(
                buffers.m_6299_(RenderType.m_110473_(WHITE)), red, green, 1.0F, alpha);
        // Rendered at full brightness
        super.m_6494_(poseStack, whiteBuffers, 15728880, player, limbSwing, limbSwingAmount,
                partialTick, ageInTicks, netHeadYaw, headPitch);
    }

    /**
     * Scales and clamps each channel to 0..255 once, and every colour call then writes these fixed
     * values, ignoring what the model passes. For example, alpha 0.5 gives 127.
     */
    private static VertexConsumer tinted(VertexConsumer target, float red, float green, float blue, float alpha) {
        int r = Mth.m_14045_((int) (red * 255.0F), 0, 255);
        int g = Mth.m_14045_((int) (green * 255.0F), 0, 255);
        int b = Mth.m_14045_((int) (blue * 255.0F), 0, 255);
        int a = Mth.m_14045_((int) (alpha * 255.0F), 0, 255);
        // All other vertex data passes through unchanged, and builder calls return this wrapper,
        // so chained colour calls are replaced as well.
        return new VertexConsumer() {
            @Override
            public VertexConsumer m_5483_(double x, double y, double z) {
                target.m_5483_(x, y, z);
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int ignoredRed, int ignoredGreen, int ignoredBlue, int ignoredAlpha) {
                target.m_6122_(r, g, b, a);
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                target.m_7421_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_7122_(int u, int v) {
                target.m_7122_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_7120_(int u, int v) {
                target.m_7120_(u, v);
                return this;
            }

            @Override
            public VertexConsumer m_5601_(float x, float y, float z) {
                target.m_5601_(x, y, z);
                return this;
            }

            @Override
            public void m_5752_() {
                target.m_5752_();
            }

            @Override
            public void m_7404_(int ignoredRed, int ignoredGreen, int ignoredBlue, int ignoredAlpha) {
                target.m_7404_(r, g, b, a);
            }

            @Override
            public void m_141991_() {
                target.m_141991_();
            }
        };
    }
}
