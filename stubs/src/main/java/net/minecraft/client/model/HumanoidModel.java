// Stand-in for Minecraft 1.20.1's HumanoidModel (SRG names): real part tree, plain head/limb posing.
package net.minecraft.client.model;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.world.entity.LivingEntity;

public class HumanoidModel<T extends LivingEntity> extends EntityModel<T> {
    public final ModelPart f_102808_;
    public final ModelPart f_102809_;
    public final ModelPart f_102810_;
    public final ModelPart f_102811_;
    public final ModelPart f_102812_;
    public final ModelPart f_102813_;
    public final ModelPart f_102814_;
    public ArmPose f_102815_ = ArmPose.EMPTY;
    public ArmPose f_102816_ = ArmPose.EMPTY;
    public boolean f_102817_;

    public HumanoidModel(ModelPart root) {
        this.f_102808_ = root.m_171324_("head");
        this.f_102809_ = root.m_171324_("hat");
        this.f_102810_ = root.m_171324_("body");
        this.f_102811_ = root.m_171324_("right_arm");
        this.f_102812_ = root.m_171324_("left_arm");
        this.f_102813_ = root.m_171324_("right_leg");
        this.f_102814_ = root.m_171324_("left_leg");
    }

    /**
     * Sets only head turn, walk swing, blocking tilt and body lean; Minecraft also poses riding,
     * attack swing, idle arm sway and the crouch offsets of the other parts.
     */
    @Override
    public void m_6973_(T entity, float limbSwing, float limbSwingAmount, float ageInTicks, float netHeadYaw,
                        float headPitch) {
        float toRadians = (float) Math.PI / 180.0F;
        f_102808_.f_104204_ = netHeadYaw * toRadians;
        f_102808_.f_104203_ = headPitch * toRadians;
        float swing = (float) Math.cos(limbSwing * 0.6662F) * limbSwingAmount;
        f_102811_.f_104203_ = swing;
        f_102812_.f_104203_ = -swing;
        f_102813_.f_104203_ = -1.4F * swing;
        f_102814_.f_104203_ = 1.4F * swing;
        f_102811_.f_104205_ = 0.0F;
        f_102812_.f_104205_ = 0.0F;
        if (f_102816_ == ArmPose.BLOCK) f_102811_.f_104203_ = f_102811_.f_104203_ * 0.5F - 0.9424779F;
        if (f_102815_ == ArmPose.BLOCK) f_102812_.f_104203_ = f_102812_.f_104203_ * 0.5F - 0.9424779F;
        f_102810_.f_104203_ = f_102817_ ? 0.5F : 0.0F;
        f_102809_.m_104315_(f_102808_);
    }

    @Override
    public void m_7695_(PoseStack poseStack, VertexConsumer buffer, int packedLight, int packedOverlay,
                        float red, float green, float blue, float alpha) {
        for (ModelPart part : new ModelPart[]{f_102808_, f_102810_, f_102811_, f_102812_, f_102813_, f_102814_, f_102809_}) {
            part.m_104306_(poseStack, buffer, packedLight, packedOverlay, red, green, blue, alpha);
        }
    }

    /**
     * Minecraft's ArmPose has more values, such as BOW_AND_ARROW and CROSSBOW_HOLD.
     */
    public enum ArmPose {
        EMPTY, ITEM, BLOCK
    }
}
