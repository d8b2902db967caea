/*
 * Player render layer that draws the time-stalker armor model with teleport effects. It runs when
 * the player wears the suit or when TimeStalkerTeleportRender has hidden them this frame. Outside
 * a transition it draws the plain suit. During one it draws two tinted, sideways-shifted echoes, a
 * fading tinted suit and a slightly enlarged glow shell, all driven by TimeStalkerTeleportFx
 * curves. Each effect pass sits between its own pose save and restore, so the transforms do not
 * accumulate.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class TimeStalkerTeleportLayer
        extends RenderLayer<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> {
    private static final ResourceLocation SUIT =
            AntikumaAddon.id("textures/item/time_stalker.png");

    private final TimeStalkerArmorModel armor;

    public TimeStalkerTeleportLayer(
            RenderLayerParent<AbstractClientPlayer, PlayerModel<AbstractClientPlayer>> parent,
            TimeStalkerArmorModel armor
    ) {
        super(parent);
        this.armor = armor;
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
        // The hiding check keeps the layer drawing for a player whose normal model was hidden this
        // frame.
        if (!TimeStalkerTeleportFx.wearingSuit(player) && !TimeStalkerTeleportRender.hiding(player)) {
            return;
        }

        float phase = TimeStalkerTeleportFx.phase(player);
        float visibility = TimeStalkerTeleportFx.visibility(player);
        // Squaring makes the suit fade faster than visibility alone: visibility 0.5 gives alpha
        // 0.25.
        float suitAlpha = visibility * visibility;
        float flash = TimeStalkerTeleportFx.flash(player);
        float haze = TimeStalkerTeleportFx.haze(player);

        // These fields are copied from the parent player model before the armor's own setup call,
        // so the armor's pose starts from the same state as the player's.
        armor.f_102610_ = m_117386_().f_102610_;
        armor.f_102609_ = m_117386_().f_102609_;
        armor.f_102608_ = m_117386_().f_102608_;
        armor.f_102817_ = m_117386_().f_102817_;
        armor.f_102815_ = m_117386_().f_102815_;
        armor.f_102816_ = m_117386_().f_102816_;
        armor.m_6973_(player, limbSwing, limbSwingAmount, ageInTicks, netHeadYaw, headPitch);
        armor.showAll();

        // With no transition running, the suit is drawn once with white color and alpha 1, and the
        // effect passes below are skipped.
        if (!TimeStalkerTeleportFx.active(player)) {
            VertexConsumer suit = buffers.m_6299_(RenderType.m_110458_(SUIT));
            armor.m_7695_(
                    poseStack,
                    suit,
                    packedLight,
                    OverlayTexture.f_118083_,
                    1.0F,
                    1.0F,
                    1.0F,
                    1.0F
            );
            return;
        }

        // The pulse swings between 0 and 1 with age, so the echo alpha ranges from 0.12 to 0.20
        // times the echo strength.
        float pulse = 0.5F + 0.5F * Mth.m_14031_((ageInTicks + partialTick) * 0.9F);

        float echo = haze * suitAlpha;
        // Negligible echoes are skipped. With haze 0.5 and suitAlpha 0.25, echo is 0.125 and each
        // copy is shifted 0.026 to its side.
        if (echo > 0.002F) {
            float shift = 0.012F + haze * 0.028F;
            float echoAlpha = echo * (0.12F + pulse * 0.08F);
            VertexConsumer echoBuffer = buffers.m_6299_(RenderType.m_234338_(SUIT));

            poseStack.m_85836_();
            poseStack.m_252880_(shift, 0.0F, 0.0F);
            armor.m_7695_(
                    poseStack,
                    echoBuffer,
                    15728880,
                    OverlayTexture.f_118083_,
                    0.12F,
                    0.76F,
                    1.0F,
                    echoAlpha
            );
            poseStack.m_85849_();

            poseStack.m_85836_();
            poseStack.m_252880_(-shift, 0.0F, 0.0F);
            armor.m_7695_(
                    poseStack,
                    echoBuffer,
                    15728880,
                    OverlayTexture.f_118083_,
                    0.42F,
                    0.28F,
                    1.0F,
                    echoAlpha * 0.72F
            );
            poseStack.m_85849_();
        }

        if (suitAlpha > 0.002F) {
            // The tint moves from white at phase 0 toward 0.24, 0.48 and 0.72 at phase 1, cooling
            // toward blue as the suit fades.
            float red = Mth.m_14179_(phase, 1.0F, 0.24F);
            float green = Mth.m_14179_(phase, 1.0F, 0.48F);
            float blue = Mth.m_14179_(phase, 1.0F, 0.72F);
            VertexConsumer suit = buffers.m_6299_(RenderType.m_110470_(SUIT));

            poseStack.m_85836_();
            float spread = 1.0F + haze * 0.018F;
            // Haze widens the suit and slightly squashes it. At haze 1 it is 1.018 wide and 0.988
            // tall.
            poseStack.m_85841_(spread, 1.0F - haze * 0.012F, spread);
            armor.m_7695_(
                    poseStack,
                    suit,
                    packedLight,
                    OverlayTexture.f_118083_,
                    red,
                    green,
                    blue,
                    suitAlpha
            );
            poseStack.m_85849_();
        }

        // Flash 1 with haze 0 gives 1.18, which is clamped to 1.
        float glow = Mth.m_14036_(flash * 1.18F + haze * 0.24F, 0.0F, 1.0F);
        if (glow <= 0.002F) {
            return;
        }

        float glowAlpha = Mth.m_14036_(glow * suitAlpha, 0.0F, 1.0F);
        VertexConsumer suitGlow = buffers.m_6299_(RenderType.m_234338_(SUIT));

        poseStack.m_85836_();
        // The scale is at least 1.008, so the glow shell sits just outside the suit, and it grows
        // to 1.02 at full glow.
        float aura = 1.008F + glow * 0.012F;
        poseStack.m_85841_(aura, aura, aura);
        armor.m_7695_(
                poseStack,
                suitGlow,
                15728880,
                OverlayTexture.f_118083_,
                0.42F,
                0.92F,
                1.0F,
                glowAlpha
        );
        poseStack.m_85849_();
    }
}
