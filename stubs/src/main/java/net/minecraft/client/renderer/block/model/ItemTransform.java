// Stand-in for Minecraft 1.20.1's ItemTransform (SRG names): the identity transform.
package net.minecraft.client.renderer.block.model;

import com.mojang.blaze3d.vertex.PoseStack;

public class ItemTransform {
    public static final ItemTransform f_111754_ = new ItemTransform();

    public void m_111763_(boolean leftHand, PoseStack poseStack) {
    }
}
