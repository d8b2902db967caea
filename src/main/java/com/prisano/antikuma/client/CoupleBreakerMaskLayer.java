/*
 * Draws an extra mask mesh over a player's model whenever any equipment slot holds a stack that
 * CatalystItems.isCoupleBreakerArmor accepts. The constructor takes the "head" part once from the
 * layer baked under CoupleBreakerMaskModel.LAYER_LOCATION. Each m_6494_ call checks the player's
 * gear first, then moves the pose stack by the parent model's f_102808_ part and draws that mesh
 * with the couple_breaker texture.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.init.CatalystItems;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.EntityModelSet;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;

public final class CoupleBreakerMaskLayer extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation TEXTURE = AntikumaAddon.id("textures/item/couple_breaker.png");

    /**
     * Baked once in the constructor and reused for every player this layer draws.
     */
    private final ModelPart head;

    public CoupleBreakerMaskLayer(RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent, EntityModelSet models) {
        super(parent);
        this.head = models.m_171103_(CoupleBreakerMaskModel.LAYER_LOCATION).m_171324_("head");
    }

    @Override
    public void m_6494_(
            PoseStack poseStack,
            MultiBufferSource buffers,
            int packedLight,
            AbstractClientPlayer player,
            float limbSwing,
            float limbSwingAmount,
            float partialTick,
            float ageInTicks,
            float netHeadYaw,
            float headPitch
    ) {
        // Players wearing none of the armor return here, before any pose stack or buffer work.
        if (!isCoupleBreaker(player)) {
            return;
        }

        // The mask part has a zero pose of its own, so its placement comes from the parent's
        // f_102808_ part, applied between this call and m_85849_ below.
        poseStack.m_85836_();
        this.m_117386_().f_102808_.m_104299_(poseStack);
        VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
        // packedLight is passed through unchanged, so the mask gets the same light value this
        // layer received for the player.
        this.head.m_104306_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
        poseStack.m_85849_();
    }

    private static boolean isCoupleBreaker(AbstractClientPlayer player) {
        // Scans every slot, not only the head, so one matching stack anywhere turns the mask on;
        // the scan stops at the first match.
        for (EquipmentSlot slot : EquipmentSlot.values()) {
            ItemStack stack = player.m_6844_(slot);
            if (CatalystItems.isCoupleBreakerArmor(stack)) {
                return true;
            }
        }
        return false;
    }
}
