/*
 * Draws a player model for a preview, textured with the skin of the player whose UUID is given
 * when that player is in the client world, or with the default wide skin otherwise. The model is
 * built once from the baked model layers and kept in a static field until reload() clears it. Each
 * call draws one normal pass, may draw an extra greyscale pass, and flushes that render type's
 * batch.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.PlayerModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;

public final class GimmiPreviewAvatar {
    private static final ResourceLocation DEFAULT_SKIN = new ResourceLocation("minecraft", "textures/entity/player/wide/steve.png");
    private static PlayerModel<LivingEntity> model;

    private GimmiPreviewAvatar() {}

    public static void render(PoseStack poseStack, MultiBufferSource.BufferSource buffers, UUID id, float yRot, float greyscale) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (model == null) {
            // The model is built lazily on first render; false selects the wide-arm variant, which
            // matches the default skin.
            model = new PlayerModel<>(minecraft.m_167973_().m_171103_(ModelLayers.f_171162_), false);
        }

        ResourceLocation texture = DEFAULT_SKIN;
        // Falls back to the default skin when no world is loaded or the UUID does not resolve to a
        // client player.
        if (minecraft.f_91073_ != null && minecraft.f_91073_.m_46003_(id) instanceof AbstractClientPlayer player) {
            texture = player.m_108560_();
        }
        RenderType renderType = RenderType.m_110473_(texture);

        poseStack.m_85836_();
        // Turns the model to face 180 - yRot degrees about the Y axis, flips X and Y so the model
        // stands upright, then shifts it by -1.501 on Y.
        poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yRot));
        poseStack.m_85841_(-1.0F, -1.0F, 1.0F);
        poseStack.m_85837_(0.0, -1.501, 0.0);
        // 0xF000F0 is full packed light, so the preview ignores world lighting; the overlay is the
        // plain one and the colour is white.
        model.m_7695_(poseStack, buffers.m_6299_(renderType), 0xF000F0, OverlayTexture.f_118083_, 1, 1, 1, 1);
        // The second draw goes through GimmiModelBuffers with the greyscale amount and is skipped
        // when greyscale is at or below 0.001.
        if (greyscale > 0.001F) {
            model.m_7695_(poseStack, new GimmiModelBuffers(buffers, greyscale, true).m_6299_(renderType), 0xF000F0, OverlayTexture.f_118083_, 1, 1, 1, 1);
        }
        poseStack.m_85849_();
        // Ends this render type's batch at once, so the avatar is drawn now and not with the
        // shared buffers later.
        buffers.m_109912_(renderType);
    }

    public static void reload() {
        // The next render rebuilds the model from the current model layers.
        model = null;
    }
}
