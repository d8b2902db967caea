/*
 * Draws a weapon item in up to three passes that share the pose, context and seed. The first pass
 * draws the normal model through the GreyWeapons buffer. If readyColor is non-zero, the same model
 * is drawn again into a solid outline. When the stack has an armed power, four glowing squares
 * orbit a point near the top of the model. The orbit angle comes from game time plus partial tick,
 * and the squares are coloured by the armed power's type.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.power.MiraculerPower;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

/** 渲染魔能武器：灰化染色、就绪轮廓以及激活时环绕杖头的光块。 */
public final class MiraculerWeaponRender {
    private static final RenderType LIGHT = RenderType.m_110473_(
        new ResourceLocation("minecraft", "textures/misc/white.png"));

    private MiraculerWeaponRender() {}

    public static void render(ItemRenderer renderer, LivingEntity entity, ItemStack stack,
                              ItemDisplayContext context, boolean offHand, PoseStack pose,
                              MultiBufferSource source, Level level, int packedLight,
                              int packedOverlay, int seed) {
        // A zero colour means no outline pass; the value depends on the stack and the current game
        // time.
        int color = MiraculerPower.readyColor(stack, level.m_46467_());
        renderer.m_269491_(entity, stack, context, offHand, pose,
            GreyWeapons.tintIfDisrupted(entity, stack, source), level, packedLight,
            packedOverlay, seed);

        if (color != 0) {
            // 轮廓在模型之后以最大亮度绘制。
            renderer.m_269491_(entity, stack, context, offHand, pose,
                MiraculerTint.outline(source, color), level, 15728880, packedOverlay, seed);
        }

        // A null armed type skips the squares entirely.
        MiraculerPower.Type armed = MiraculerPower.armed(stack);
        if (armed != null) {
            renderSquares(renderer, entity, stack, context, offHand, pose, source, level, seed,
                orbColor(armed));
        }
    }

    /** 四个等距的正方形光块绕杖头一同旋转。 */
    private static void renderSquares(ItemRenderer renderer, LivingEntity entity,
                                      ItemStack stack, ItemDisplayContext context,
                                      boolean offHand, PoseStack pose,
                                      MultiBufferSource source, Level level, int seed,
                                      int color) {
        // Pushes the pose and applies the item's transform for this display context and hand, so
        // the squares follow the model; the pose is popped at the end.
        pose.m_85836_();
        renderer.m_174264_(stack, level, entity, seed).m_7442_().m_269404_(context)
            .m_111763_(offHand, pose);
        // 移到杖头附近作为环绕中心。
        pose.m_85837_(-0.4375D, 1.125D, -0.4375D);

        PoseStack.Pose last = pose.m_85850_();
        VertexConsumer buffer = source.m_6299_(LIGHT);
        // Game time plus partial tick at 0.045 radians per tick gives one revolution every
        // 2π/0.045 ≈ 139.6 ticks. The modulo keeps the angle small as game time grows.
        double time = level.m_46467_() + (double) Minecraft.m_91087_().m_91296_();
        float orbit = (float) ((time * 0.045D) % (Math.PI * 2D));
        float radius = 0.19F;

        for (int i = 0; i < 4; i++) {
            // The four squares are a quarter turn apart.
            float angle = orbit + i * 3.1415927F / 2F;
            float x = (float) Math.cos(angle) * radius;
            float z = (float) Math.sin(angle) * radius;
            // (sideX, sideZ) is the tangent to the circle, so each square spans the tangent and
            // the vertical and faces outward from the centre.
            float sideX = -(float) Math.sin(angle);
            float sideZ = (float) Math.cos(angle);

            // 半透明外圈加较小的高亮核心。
            square(buffer, last.m_252922_(), last.m_252943_(), x, z, sideX, sideZ,
                0.060F, color, 85);
            square(buffer, last.m_252922_(), last.m_252943_(), x, z, sideX, sideZ,
                0.035F, color, 230);
        }
        pose.m_85849_();
    }

    private static void square(VertexConsumer buffer, Matrix4f matrix, Matrix3f normal,
                               float x, float z, float sideX, float sideZ, float radius,
                               int color, int alpha) {
        // radius is a half-extent: the quad runs ±radius along the tangent and from -radius to
        // +radius in y, around (x, z).
        float xx = sideX * radius;
        float zz = sideZ * radius;
        vertex(buffer, matrix, normal, x - xx, -radius, z - zz, color, alpha, 0F, 0F);
        vertex(buffer, matrix, normal, x + xx, -radius, z + zz, color, alpha, 1F, 0F);
        vertex(buffer, matrix, normal, x + xx, radius, z + zz, color, alpha, 1F, 1F);
        vertex(buffer, matrix, normal, x - xx, radius, z - zz, color, alpha, 0F, 1F);
    }

    /**
     * Every vertex gets the fixed second UV pair (0, 10), light value 15728880 and an upward
     * normal.
     */
    private static void vertex(VertexConsumer buffer, Matrix4f matrix, Matrix3f normal,
                               float x, float y, float z, int color, int alpha,
                               float u, float v) {
        buffer.m_252986_(matrix, x, y, z)
            .m_6122_((color >> 16) & 255, (color >> 8) & 255, color & 255, alpha)
            .m_7421_(u, v).m_7122_(0, 10).m_85969_(15728880)
            .m_252939_(normal, 0F, 1F, 0F).m_5752_();
    }

    /**
     * The switch expression has no default, so every Type constant needs a case; adding a constant
     * makes this fail to compile.
     */
    private static int orbColor(MiraculerPower.Type type) {
        return switch (type) {
            case LADYBUG -> 0xFF3648;
            case CAT -> 0x757575;
            case FOX -> 0xFFA339;
            case TURTLE -> 0x5EED77;
            case BEE -> 0xFFE65C;
            case PEACOCK -> 0x4F91FF;
            case BUTTERFLY -> 0xB47AFF;
        };
    }
}
