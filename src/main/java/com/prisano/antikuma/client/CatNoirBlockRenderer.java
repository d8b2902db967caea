/*
 * Draws the Cat Noir block entity as a bobbing, spinning model, but only while the entity reports
 * it visible. Each frame it reads charge scale, charge progress and launch progress from the
 * entity. These become extra size, extra spin and a squash during launch, and the model is drawn
 * with the world light at the entity. No shadow is cast.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.CatNoirBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;

public final class CatNoirBlockRenderer extends EntityRenderer<CatNoirBlockEntity> {
	private static final ResourceLocation TEXTURE = AntikumaAddon.id("textures/entity/miraculous_cat_noir_block.png");
	private final CatNoirBlockModel model;

	public CatNoirBlockRenderer(EntityRendererProvider.Context context) {
		super(context);
		this.model = new CatNoirBlockModel(context.m_174023_(CatNoirBlockModel.LAYER_LOCATION));
		this.f_114477_ = 0.0F;
	}

	@Override
	public void m_7392_(CatNoirBlockEntity entity, float yaw, float partialTicks, PoseStack poseStack,
		MultiBufferSource buffers, int packedLight) {
		// Returns before super as well, so nothing at all is drawn while the block is hidden.
		if (!entity.isBlockVisible()) {
			return;
		}
		poseStack.m_85836_();
		float age = entity.f_19797_ + partialTicks;
		float scale = 0.86F * entity.chargeScale(partialTicks);
		float progress = entity.chargeProgress(partialTicks);
		float launch = entity.launchProgress(partialTicks);
		// For launch between 0 and 1 this rises from 0 to 1 at the halfway point and falls back to
		// 0, so the squash peaks mid-launch.
		float squash = (float) Math.sin(Math.PI * launch);
		// Bobs up and down by up to 0.07 blocks, with a period of about 35 ticks.
		poseStack.m_85837_(0.0D, Math.sin(age * 0.18F) * 0.07D, 0.0D);
		// Spins 8.5 degrees per tick and adds up to half a turn as charge grows; the square eases
		// it in, so progress 0.5 adds only 45 degrees.
		poseStack.m_252781_(Axis.f_252436_.m_252977_(age * 8.5F + progress * progress * 180.0F));
		poseStack.m_252781_(Axis.f_252529_.m_252977_((float) Math.sin(age * 0.12F) * 4.0F));
		// At full squash the model is 1.12 times the scale wide and 0.84 times as tall.
		float width = scale * (1.0F + squash * 0.12F);
		float height = scale * (1.0F - squash * 0.16F);
		// Negating x and y together is a 180-degree turn about z, applied on top of the width and
		// height scaling.
		poseStack.m_85841_(-width, -height, width);
		this.model.m_6973_(entity, 0.0F, 0.0F, age, 0.0F, 0.0F);
		VertexConsumer consumer = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
		this.model.m_7695_(poseStack, consumer, packedLight, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
		poseStack.m_85849_();
		super.m_7392_(entity, yaw, partialTicks, poseStack, buffers, packedLight);
	}

	@Override
	public ResourceLocation m_5478_(CatNoirBlockEntity entity) {
		return TEXTURE;
	}
}
