package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;

import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayerLocation;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;

/**
 * Suit geometry hangs as child groups under the inherited humanoid parts, so each piece follows
 * the pose of the limb it sits on. selectSlot decides which of the six groups is switched on.
 */
public final class EphemeralArmorModel extends HumanoidModel<LivingEntity> {
    public static final ModelLayerLocation LAYER_LOCATION = new ModelLayerLocation(AntikumaAddon.id("ephemeral_armor"), "main");

    private final ModelPart suitHead;
    private final ModelPart suitBody;
    private final ModelPart suitLeftArm;
    private final ModelPart suitRightArm;
    private final ModelPart suitRightLeg;
    private final ModelPart suitLeftLeg;

    /**
     * super(root) must run first: the lookups below read the inherited part fields it sets up.
     */
    public EphemeralArmorModel(ModelPart root) {
        super(root);
        this.suitHead = f_102808_.m_171324_("ephemeral_head");
        this.suitBody = f_102810_.m_171324_("ephemeral_body");
        this.suitLeftArm = f_102812_.m_171324_("ephemeral_left_arm");
        this.suitRightArm = f_102811_.m_171324_("ephemeral_right_arm");
        this.suitRightLeg = f_102813_.m_171324_("ephemeral_right_leg");
        this.suitLeftLeg = f_102814_.m_171324_("ephemeral_left_leg");
    }

    /**
     * HEAD shows the helmet group, CHEST the body and both arms, LEGS both legs; FEET or any other
     * slot hides all six. The flags stay as set until the next call.
     */
    public void selectSlot(EquipmentSlot slot) {
        this.suitHead.f_104207_ = slot == EquipmentSlot.HEAD;
        this.suitBody.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitLeftArm.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitRightArm.f_104207_ = slot == EquipmentSlot.CHEST;
        this.suitRightLeg.f_104207_ = slot == EquipmentSlot.LEGS;
        this.suitLeftLeg.f_104207_ = slot == EquipmentSlot.LEGS;
    }

    /**
     * The humanoid parts carry no cubes. Each holds one suit shell, 0.25 larger than the limb on
     * every side, in the limb's own space, with the player-skin layout of a 64 by 64 sheet.
     */
    public static LayerDefinition createBodyLayer() {
        return createSuitLayer("ephemeral");
    }

    /**
     * The placeholder shells shared by the suits that have no shapes of their own yet; each group
     * is named prefix + "_" + the humanoid part it sits on.
     */
    static LayerDefinition createSuitLayer(String prefix) {
        MeshDefinition mesh = new MeshDefinition();
        PartDefinition root = mesh.m_171576_();
        CubeDeformation suit = new CubeDeformation(0.25F);
        root.m_171599_("head", CubeListBuilder.m_171558_(), PartPose.f_171404_).m_171599_(prefix + "_head",
                CubeListBuilder.m_171558_().m_171514_(0, 0).m_171488_(-4.0F, -8.0F, -4.0F, 8.0F, 8.0F, 8.0F, suit), PartPose.f_171404_);
        root.m_171599_("hat", CubeListBuilder.m_171558_(), PartPose.f_171404_);
        root.m_171599_("body", CubeListBuilder.m_171558_(), PartPose.f_171404_).m_171599_(prefix + "_body",
                CubeListBuilder.m_171558_().m_171514_(16, 16).m_171488_(-4.0F, 0.0F, -2.0F, 8.0F, 12.0F, 4.0F, suit), PartPose.f_171404_);
        root.m_171599_("right_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(-5.0F, 2.0F, 0.0F)).m_171599_(prefix + "_right_arm",
                CubeListBuilder.m_171558_().m_171514_(40, 16).m_171488_(-3.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, suit), PartPose.f_171404_);
        root.m_171599_("left_arm", CubeListBuilder.m_171558_(), PartPose.m_171419_(5.0F, 2.0F, 0.0F)).m_171599_(prefix + "_left_arm",
                CubeListBuilder.m_171558_().m_171514_(32, 48).m_171488_(-1.0F, -2.0F, -2.0F, 4.0F, 12.0F, 4.0F, suit), PartPose.f_171404_);
        root.m_171599_("right_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(-1.9F, 12.0F, 0.0F)).m_171599_(prefix + "_right_leg",
                CubeListBuilder.m_171558_().m_171514_(0, 16).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, suit), PartPose.f_171404_);
        root.m_171599_("left_leg", CubeListBuilder.m_171558_(), PartPose.m_171419_(1.9F, 12.0F, 0.0F)).m_171599_(prefix + "_left_leg",
                CubeListBuilder.m_171558_().m_171514_(16, 48).m_171488_(-2.0F, 0.0F, -2.0F, 4.0F, 12.0F, 4.0F, suit), PartPose.f_171404_);
        return LayerDefinition.m_171565_(mesh, 64, 64);
    }
}
