package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.CatNoirBlockEntity;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;

/**
 * One full block cube standing on the model origin. CatNoirBlockRenderer flips the y axis, so
 * the cube's y range of -16 to 0 ends up above the entity.
 */
public final class CatNoirBlockModel extends EntityModel<CatNoirBlockEntity> {
	public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(AntikumaAddon.id("cat_noir_block"), "main");
	private final ModelPart block;

	public CatNoirBlockModel(ModelPart root) {
		this.block = root.m_171324_("block");
	}

	public static LayerDefinition createBodyLayer() {
		MeshDefinition mesh = new MeshDefinition();
		mesh.m_171576_().m_171599_("block", CubeListBuilder.m_171558_().m_171514_(0, 0)
			.m_171481_(-8.0F, -16.0F, -8.0F, 16.0F, 16.0F, 16.0F), PartPose.f_171404_);
		// A 16-unit cube unfolds to 64 by 32 texture pixels.
		return LayerDefinition.m_171565_(mesh, 64, 32);
	}

	/**
	 * The renderer applies the spin, bob and squash itself, so the cube keeps its rest pose.
	 */
	@Override
	public void m_6973_(CatNoirBlockEntity entity, float limbSwing, float limbSwingAmount, float ageInTicks,
		float netHeadYaw, float headPitch) {
	}

	@Override
	public void m_7695_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
		float red, float green, float blue, float alpha) {
		this.block.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
	}
}
