/*
 * m_108829_ turns time into an angle and centres the pose. renderFrame then rotates, fetches the
 * shield buffer and emits four corners through vertex, each with colour, UV, overlay, light and a
 * normal.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.BlockEntityWithoutLevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** Draws the Heartfixer shield texture as a spinning quad. */
public final class HeartfixerShieldRenderer extends BlockEntityWithoutLevelRenderer
{
    /**
     * Built once from the fixed shield texture and shared by every draw.
     */
    private static final RenderType SHIELD = RenderType.m_234338_(
            new ResourceLocation("antikuma_addon", "textures/effect/heartfixer_shield.png"));

    public HeartfixerShieldRenderer()
    {
        super(Minecraft.m_91087_().m_167982_(), Minecraft.m_91087_().m_167973_());
    }

    @Override
    public void m_108829_(ItemStack stack, ItemDisplayContext displayContext, PoseStack pose,
            MultiBufferSource buffers, int light, int overlay)
    {
        Minecraft minecraft = Minecraft.m_91087_();
        // Wall-clock milliseconds divided by 50 give ticks at 20 per second, matching the unit of
        // game time. Both wrap every 90 ticks, eleven whole turns, so a float keeps them precise.
        float time = minecraft.f_91073_ == null
                ? (System.currentTimeMillis() % 4500L) / 50.0F
                : minecraft.f_91073_.m_46467_() % 90L + minecraft.m_91296_();
        pose.m_85836_();
        // Moves the origin to the item's centre, 0.5 on each axis, so the spin turns about the
        // middle.
        pose.m_252880_(0.5F, 0.5F, 0.5F);
        // Rotation follows game time, or wall-clock time when no level is loaded.
        renderFrame(pose, buffers, time * 44.0F, 255);
        pose.m_85849_();
    }

    private static void renderFrame(PoseStack pose, MultiBufferSource buffers,
                                    float degrees, int alpha)
    {
        pose.m_85836_();
        pose.m_252781_(Axis.f_252403_.m_252977_(degrees));
        PoseStack.Pose current = pose.m_85850_();
        Matrix4f matrix = current.m_252922_();
        Matrix3f normal = current.m_252943_();
        VertexConsumer vertices = buffers.m_6299_(SHIELD);
        // v runs opposite to y: the bottom edge (y = −1) samples v = 1 and the top edge samples v
        // = 0.
        vertex(vertices, matrix, normal, -1.0F, -1.0F, 0.0F, 1.0F, alpha, 1.0F);
        vertex(vertices, matrix, normal, 1.0F, -1.0F, 1.0F, 1.0F, alpha, 1.0F);
        vertex(vertices, matrix, normal, 1.0F, 1.0F, 1.0F, 0.0F, alpha, 1.0F);
        vertex(vertices, matrix, normal, -1.0F, 1.0F, 0.0F, 0.0F, alpha, 1.0F);
        pose.m_85849_();
    }

    private static void vertex(VertexConsumer vertices, Matrix4f matrix, Matrix3f normal,
            float x, float y, float u, float v, int alpha, float normalZ)
    {
        // Every attribute is written, in this order, before the vertex ends; the colour is white,
        // so the texture shows untinted at the given alpha.
        vertices.m_252986_(matrix, x, y, 0.0F)
                .m_6122_(255, 255, 255, alpha)
                .m_7421_(u, v)
                .m_86008_(OverlayTexture.f_118083_)
                .m_85969_(15728880)
                .m_252939_(normal, 0.0F, 0.0F, normalZ)
                .m_5752_();
    }
}
