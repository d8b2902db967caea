/*
 * A player render layer that redraws model part f_102809_ in the pose of f_102808_, using the
 * texture from player.m_108560_(). It draws only when the player has the AKUMATIZATION effect,
 * wears both the Couple Breaker helmet and chestplate, and CoupleBreakerPlayerDisguise.active is
 * false.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.init.CatalystItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.mcreator.nastyasmiraclestonesmod.init.NastyasMiracleStonesModModMobEffects;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.EquipmentSlot;

public final class CoupleBreakerHairLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    public CoupleBreakerHairLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent) {
        super(parent);
    }

    @Override
    public void m_6494_(PoseStack poseStack, MultiBufferSource buffers, int packedLight, AbstractClientPlayer player,
            float limbSwing, float limbSwingAmount, float partialTick, float ageInTicks, float netHeadYaw, float headPitch) {
        // If any condition fails nothing is drawn, so disguised players never get this layer.
        if (!player.m_21023_(NastyasMiracleStonesModModMobEffects.AKUMATIZATION.get())
                || !player.m_6844_(EquipmentSlot.HEAD).m_150930_(CatalystItems.COUPLE_BREAKER_HELMET.get())
                || !player.m_6844_(EquipmentSlot.CHEST).m_150930_(CatalystItems.COUPLE_BREAKER_CHESTPLATE.get())
                || CoupleBreakerPlayerDisguise.active(player)) {
            return;
        }

        PlayerModel<AbstractClientPlayer> model = m_117386_();
        // The part's visibility is forced on only while drawing and restored in finally, so later
        // rendering sees the original flag even if drawing throws.
        boolean wasVisible = model.f_102809_.f_104207_;
        try {
            model.f_102809_.f_104207_ = true;
            // Copying the pose of f_102808_ makes the part follow that part's rotation this frame.
            model.f_102809_.m_104315_(model.f_102808_);
            VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(player.m_108560_()));
            model.f_102809_.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        } finally {
            model.f_102809_.f_104207_ = wasVisible;
        }
    }
}
