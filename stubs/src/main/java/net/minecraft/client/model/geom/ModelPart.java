// Stand-in for Minecraft 1.20.1's ModelPart (SRG names): real children and pose fields; drawing is a no-op.
package net.minecraft.client.model.geom;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;
import java.util.Map;
import java.util.NoSuchElementException;

public final class ModelPart {
    public float f_104200_;
    public float f_104201_;
    public float f_104202_;
    public float f_104203_;
    public float f_104204_;
    public float f_104205_;
    public boolean f_104207_ = true;
    private final int cubes;
    private final Map<String, ModelPart> children;

    public ModelPart(int cubes, Map<String, ModelPart> children) {
        this.cubes = cubes;
        this.children = children;
    }

    public ModelPart m_171324_(String name) {
        ModelPart child = children.get(name);
        if (child == null) throw new NoSuchElementException("Can't find part " + name);
        return child;
    }

    public void m_171322_(PartPose pose) {
        f_104200_ = pose.x;
        f_104201_ = pose.y;
        f_104202_ = pose.z;
        f_104203_ = pose.xRot;
        f_104204_ = pose.yRot;
        f_104205_ = pose.zRot;
    }

    public void m_104315_(ModelPart other) {
        f_104203_ = other.f_104203_;
        f_104204_ = other.f_104204_;
        f_104205_ = other.f_104205_;
        f_104200_ = other.f_104200_;
        f_104201_ = other.f_104201_;
        f_104202_ = other.f_104202_;
    }

    public void m_104299_(PoseStack poseStack) {
        poseStack.m_252880_(f_104200_ / 16.0F, f_104201_ / 16.0F, f_104202_ / 16.0F);
        if (f_104205_ != 0.0F) poseStack.m_252781_(Axis.f_252403_.m_252961_(f_104205_));
        if (f_104204_ != 0.0F) poseStack.m_252781_(Axis.f_252436_.m_252961_(f_104204_));
        if (f_104203_ != 0.0F) poseStack.m_252781_(Axis.f_252529_.m_252961_(f_104203_));
    }

    /**
     * Writes no vertices, unlike Minecraft, which draws each cube into the consumer; only the pose
     * is pushed, applied and popped around the children.
     */
    public void m_104306_(PoseStack poseStack, VertexConsumer consumer, int packedLight, int packedOverlay,
                          float red, float green, float blue, float alpha) {
        if (!f_104207_ || (cubes == 0 && children.isEmpty())) return;
        poseStack.m_85836_();
        m_104299_(poseStack);
        for (ModelPart child : children.values()) {
            child.m_104306_(poseStack, consumer, packedLight, packedOverlay, red, green, blue, alpha);
        }
        poseStack.m_85849_();
    }
}
