/*
 * Draws the Antikuma entity with a model and texture chosen by the entity's skin. The constructor
 * bakes one model per skin from that skin's own layer. Each frame the render method blends yaw and
 * pitch between ticks, turns and lowers the pose, applies a pulsing scale, animates the chosen
 * model by entity age and draws it. Only then does the base renderer run. m_5478_ supplies the
 * texture and falls back to the DEFAULT skin's image.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.AntikumaEntity;
import com.prisano.antikuma.power.AntikumaSkins;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.EnumMap;
import java.util.Map;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;

public final class AntikumaRenderer extends EntityRenderer<AntikumaEntity> {
	/**
	 * Skin-to-texture table; m_5478_ draws any skin without an entry here with the DEFAULT
	 * texture.
	 */
	private static final Map<AntikumaSkins.Skin, ResourceLocation> TEXTURES = Map.of(
		AntikumaSkins.Skin.DEFAULT, AntikumaAddon.id("textures/entity/antikuma.png"),
		AntikumaSkins.Skin.BLUE, AntikumaAddon.id("textures/entity/antikuma_blue.png"),
		AntikumaSkins.Skin.WHITE, AntikumaAddon.id("textures/entity/antikuma_white.png"),
		AntikumaSkins.Skin.PINK, AntikumaAddon.id("textures/entity/antikuma_pink.png"),
		AntikumaSkins.Skin.RED, AntikumaAddon.id("textures/entity/antikuma_red.png")
	);
	/**
	 * One baked model per skin, filled once in the constructor; a skin with no entry here would
	 * make models.get return null during rendering.
	 */
	private final EnumMap<AntikumaSkins.Skin, AntikumaModel> models = new EnumMap<>(AntikumaSkins.Skin.class);

	public AntikumaRenderer(EntityRendererProvider.Context context) {
		super(context);
		models.put(AntikumaSkins.Skin.DEFAULT, new AntikumaModel(context.m_174023_(AntikumaModel.LAYER_LOCATION)));
		models.put(AntikumaSkins.Skin.BLUE, new AntikumaModel(context.m_174023_(AntikumaModel.BLUE_LAYER)));
		models.put(AntikumaSkins.Skin.WHITE, new AntikumaModel(context.m_174023_(AntikumaModel.WHITE_LAYER)));
		models.put(AntikumaSkins.Skin.PINK, new AntikumaModel(context.m_174023_(AntikumaModel.PINK_LAYER)));
		models.put(AntikumaSkins.Skin.RED, new AntikumaModel(context.m_174023_(AntikumaModel.RED_LAYER)));
		// Small shadow radius.
		this.f_114477_ = 0.05F;
	}

	@Override
	public void m_7392_(AntikumaEntity entity, float entityYaw, float partialTick, PoseStack poseStack, MultiBufferSource bufferSource, int packedLight) {
		poseStack.m_85836_();
		// Blends the previous and current rotation by partialTick so turning looks smooth between
		// ticks; pitch below is blended the same way.
		float yaw = Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_());
		float pitch = Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_());
		// Rotating by 180 minus the blended yaw turns the model to the entity's heading; pitch is
		// then applied about the other axis.
		poseStack.m_252781_(Axis.f_252436_.m_252977_(180.0F - yaw));
		poseStack.m_252781_(Axis.f_252529_.m_252977_(-pitch));
		// Lower the model root relative to the entity origin.
		poseStack.m_85837_(0.0D, -1.45D, 0.0D);
		scale(entity, poseStack, partialTick);
		// Fractional age is shared by the model animation here and the pulse in scale, so both
		// move from the same clock.
		float age = entity.f_19797_ + partialTick;
		AntikumaModel model = models.get(entity.getSkin());
		model.m_6973_(entity, 0.0F, 0.0F, age, 0.0F, 0.0F);
		VertexConsumer body = bufferSource.m_6299_(RenderType.m_110458_(m_5478_(entity)));
		// The fixed light value 15728880 is passed instead of packedLight, so the world light at
		// the entity does not change how the model is lit.
		model.m_7695_(poseStack, body, 15728880, OverlayTexture.f_118083_, 1.0F, 1.0F, 1.0F, 1.0F);
		// The pose is restored before super, so the base renderer's own drawing is not affected by
		// this method's rotation, offset or pulse.
		poseStack.m_85849_();
		super.m_7392_(entity, entityYaw, partialTick, poseStack, bufferSource, packedLight);
	}

	@Override
	public ResourceLocation m_5478_(AntikumaEntity entity) {
		// The fallback also covers any skin added later without its own texture.
		return TEXTURES.getOrDefault(entity.getSkin(), TEXTURES.get(AntikumaSkins.Skin.DEFAULT));
	}

	/**
	 * Scale swings between 0.78 and 0.86 around 0.82, once every 2π/0.24 ≈ 26 ticks; at age 0 the
	 * sine is 0, so the scale is exactly 0.82.
	 */
	private void scale(AntikumaEntity entity, PoseStack poseStack, float partialTickTime) {
		float pulse = Mth.m_14031_((entity.f_19797_ + partialTickTime) * 0.24F) * 0.04F;
		poseStack.m_85841_(0.82F + pulse, 0.82F + pulse, 0.82F + pulse);
	}
}
