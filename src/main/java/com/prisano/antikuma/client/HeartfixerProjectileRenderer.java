/*
 * Renders a Heartfixer projectile: in flight, its item model turned to the entity's yaw and pitch,
 * trailed by a tapered ribbon, two braided strands, drifting sparkles and two glow discs. After
 * impact it draws only a fading burst of glows, streaks and sparkles. All energy effects share one
 * quad render type and are built by glow, sparkle and ribbon, which send each corner to vertex
 * through the pose matrix captured before the item's rotation. right and up, rotated each frame by
 * f_114476_.m_253208_(), keep discs and sparkles flat in one plane.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.entity.HeartfixerProjectileEntity;
import com.prisano.antikuma.init.CatalystItems;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.mojang.math.Axis;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public final class HeartfixerProjectileRenderer extends EntityRenderer<HeartfixerProjectileEntity>
{
    private static final ResourceLocation TEXTURE =
            AntikumaAddon.id("textures/item/heartfixer_projectile.png");
    /**
     * Paired by index with TRAIL_ALPHAS: the wide outer layer (0.42) is faintest at 28, and the
     * thin core (0.09) is strongest at 100.
     */
    private static final double[] TRAIL_WIDTHS = {0.42, 0.24, 0.09};
    private static final int[] TRAIL_ALPHAS = {28, 55, 100};

    private final ItemRenderer itemRenderer;
    private final ItemStack modelItem;

    public HeartfixerProjectileRenderer(EntityRendererProvider.Context context)
    {
        super(context);
        this.itemRenderer = context.m_174025_();
        this.modelItem = new ItemStack(CatalystItems.HEARTFIXER_PROJECTILE.get());
        this.f_114477_ = 0.0F;
    }

    @Override
    public void m_7392_(HeartfixerProjectileEntity entity, float entityYaw, float partialTick,
                        PoseStack pose, MultiBufferSource buffers, int packedLight)
    {
        // Unit X and Y turned by the same quaternion give the two perpendicular axes that glow and
        // sparkle lay their shapes out on.
        Vec3 right = vector(new Vector3f(1.0F, 0.0F, 0.0F)
                .rotate(this.f_114476_.m_253208_()));
        Vec3 up = vector(new Vector3f(0.0F, 1.0F, 0.0F)
                .rotate(this.f_114476_.m_253208_()));
        // Captured before the push, so every effect stays in the unrotated frame at the entity
        // origin and only the item is turned and scaled.
        Matrix4f matrix = pose.m_85850_().m_252922_();

        // An impacted projectile draws only the burst, with no item and no trail.
        if (entity.isImpact()) {
            renderImpact(buffers.m_6299_(EnergyRenderType.TYPE), matrix, entity, partialTick, right, up);
            return;
        }

        pose.m_85836_();
        // Yaw and pitch are interpolated by partialTick between their previous and current values,
        // with pitch negated.
        pose.m_252781_(Axis.f_252436_.m_252977_(
                Mth.m_14179_(partialTick, entity.f_19859_, entity.m_146908_())));
        pose.m_252781_(Axis.f_252529_.m_252977_(
                -Mth.m_14179_(partialTick, entity.f_19860_, entity.m_146909_())));
        pose.m_85841_(0.85F, 0.85F, 0.85F);
        itemRenderer.m_269128_(modelItem, ItemDisplayContext.NONE, 15728880,
                OverlayTexture.f_118083_, pose, buffers, entity.m_9236_(), entity.m_19879_());
        pose.m_85849_();

        VertexConsumer vertices = buffers.m_6299_(EnergyRenderType.TYPE);
        renderTrail(vertices, matrix, entity, partialTick, right, up);
        // A deep pink disc of radius 0.48 at alpha 80, then a paler, more opaque one about half as
        // wide for a bright centre.
        glow(vertices, matrix, Vec3.f_82478_, right, up, 0.48, 255, 26, 178, 80);
        glow(vertices, matrix, Vec3.f_82478_, right, up, 0.26, 255, 178, 245, 110);
    }

    /** Layered ribbon plus braided twin strands and sparkles trailing behind the projectile. */
    private void renderTrail(VertexConsumer vertices, Matrix4f matrix,
                             HeartfixerProjectileEntity entity, float partialTick,
                             Vec3 right, Vec3 up)
    {
        Vec3 velocity = entity.m_20184_();
        // A squared speed under 1e-6 draws nothing: there is no direction to trail along, and the
        // normalise below would get a near-zero vector.
        if (velocity.m_82556_() < 1.0E-6) return;
        Vec3 forward = velocity.m_82541_();
        float age = entity.f_19797_ + partialTick;
        // Distance flown since spawn, capped: a speed of 1.5 gives 3.0 at age 2, while the 7.5
        // reached at age 5 is cut to 6.5.
        double length = Math.min(6.5, Math.max(0.0, age) * velocity.m_82553_());
        // Forward crossed with the offset from the entity to f_114358_'s position is perpendicular
        // to both; when the two are parallel the product vanishes and right is used instead.
        Vec3 sideline = forward.m_82537_(f_114476_.f_114358_.m_90583_()
                .m_82546_(entity.m_20182_()));
        Vec3 side = sideline.m_82556_() < 1.0E-6 ? right : sideline.m_82541_();
        Vec3 waveUp = forward.m_82537_(side).m_82541_();

        for (int layer = 0; layer < TRAIL_WIDTHS.length; layer++) {
            double width = TRAIL_WIDTHS[layer];
            int alpha = TRAIL_ALPHAS[layer];
            // Width and alpha fall linearly to zero at the tail: layer 0, segment 7 starts at
            // width 0.21 and alpha 14. Colour runs from (255,15,170) in layer 0 to (255,65,210) in
            // layer 2.
            for (int segment = 0; segment < 14; segment++) {
                double from = segment / 14.0;
                double to = (segment + 1) / 14.0;
                ribbon(vertices, matrix,
                        forward.m_82490_(-length * from), forward.m_82490_(-length * to),
                        side, width * (1.0 - from), width * (1.0 - to),
                        255, 15 + layer * 25, 170 + layer * 20,
                        (int) (alpha * (1.0 - from)), (int) (alpha * (1.0 - to)));
            }
        }

        for (int strand = 0; strand < 2; strand++) {
            Vec3 previous = Vec3.f_82478_;
            for (int segment = 1; segment <= 20; segment++) {
                double progress = segment / 20.0;
                // sin(π·progress) is zero at both ends, so the strands meet at head and tail and
                // swing widest mid-trail.
                double envelope = Math.sin(Math.PI * progress);
                // Strand 1 runs 3.2 radians out of step with strand 0, and age·0.85 moves the wave
                // along over time.
                double phase = segment * 2.1 + age * 0.85 + strand * 3.2;
                Vec3 point = forward.m_82490_(-length * progress)
                        .m_82549_(side.m_82490_(Math.sin(phase) * 0.24 * envelope))
                        .m_82549_(waveUp.m_82490_(Math.cos(phase * 0.7) * 0.12 * envelope));
                int alpha = (int) (180.0 * (1.0 - progress));
                ribbon(vertices, matrix, previous, point, side,
                        0.025 * (1.0 - progress) + 0.008, 0.02 * (1.0 - progress),
                        255, 177, 233, alpha, alpha);
                previous = point;
            }
        }

        for (int i = 0; i < 5; i++) {
            // Each sparkle slides from head to tail every 20 ticks and then wraps around; the 0.19
            // offsets spread the five along the trail.
            double progress = (age * 0.05 + i * 0.19) % 1.0;
            Vec3 point = forward.m_82490_(-length * progress)
                    .m_82549_(side.m_82490_(Math.sin(i * 7.1 + age * 0.12) * 0.24))
                    .m_82549_(waveUp.m_82490_(Math.cos(i * 3.7) * 0.18));
            sparkle(vertices, matrix, point, right, up, 0.05 * (1.0 - progress),
                    (int) (160.0 * (1.0 - progress)));
        }
    }

    private static void renderImpact(VertexConsumer vertices, Matrix4f matrix,
                                     HeartfixerProjectileEntity entity, float partialTick,
                                     Vec3 right, Vec3 up)
    {
        float age = entity.impactAge(partialTick);
        // Progress runs from 0 to 1 over 12 ticks, and fade is its squared complement: age 6 gives
        // progress 0.5 and fade 0.25, and from age 12 every alpha is 0.
        float progress = Mth.m_14036_(age / 12.0F, 0.0F, 1.0F);
        float fade = (1.0F - progress) * (1.0F - progress);
        // Eases from 0.25 at age 0 to 1.25 at age 4, then holds; age 2 gives about 0.96.
        double impactSpeed = 0.25 + Math.sin(Math.min(1.0, age / 4.0) * Math.PI / 2.0);
        glow(vertices, matrix, Vec3.f_82478_, right, up, impactSpeed * 1.5, 255, 15, 160, (int) (115.0F * fade));
        glow(vertices, matrix, Vec3.f_82478_, right, up, impactSpeed * 0.65, 255, 120, 219, (int) (225.0F * fade));
        glow(vertices, matrix, Vec3.f_82478_, right, up, impactSpeed * 0.27, 255, 244, 255, (int) (255.0F * fade));

        Vec3 impactNormal = entity.impactNormal();
        // A vertical normal makes this cross product vanish, so the X axis stands in; the
        // bitangent completes the pair of axes across the surface.
        Vec3 tangent = impactNormal.m_82537_(new Vec3(0.0, 1.0, 0.0));
        tangent = tangent.m_82556_() < 1.0E-6 ? new Vec3(1.0, 0.0, 0.0) : tangent.m_82541_();
        Vec3 bitangent = impactNormal.m_82537_(tangent).m_82541_();
        int fragments = 24;
        for (int fragment = 0; fragment < fragments; fragment++) {
            // A fixed angular step scatters the fragments around the normal, and the m_19879_ term
            // turns the whole pattern per entity.
            double angle = fragment * 2.399963 + entity.m_19879_() * 0.17;
            Vec3 direction = tangent.m_82490_(Math.cos(angle))
                    .m_82549_(bitangent.m_82490_(Math.sin(angle)))
                    .m_82549_(impactNormal.m_82490_(0.22 + 0.6 * fraction(fragment * 5.17)))
                    .m_82541_();
            // For fragment 1, fraction(1.618) = 0.618, so its streak reaches about 1.81 ×
            // impactSpeed.
            double speed = impactSpeed * (0.7 + 1.8 * fraction(fragment * 1.618));
            Vec3 a = direction.m_82490_(0.06 + progress * 0.25);
            Vec3 b = direction.m_82490_(speed);
            // right × up is normal to the glow plane, so this widens each streak within that
            // plane; right is the fallback when the two are parallel.
            Vec3 fragmentSide = direction.m_82537_(right.m_82537_(up));
            fragmentSide = fragmentSide.m_82556_() < 1.0E-6 ? right : fragmentSide.m_82541_();
            // A wide dim streak and a thin bright core at 85% of its length, both narrowing to
            // zero width and zero alpha at the tip.
            ribbon(vertices, matrix, a, b, fragmentSide, 0.13 * fade, 0.0, 255, 35, 185,
                    (int) (150.0F * fade), 0);
            ribbon(vertices, matrix, a, b.m_82490_(0.85), fragmentSide, 0.035 * fade, 0.0,
                    255, 205, 242, (int) (255.0F * fade), 0);
            // Every other fragment also throws a sparkle that drifts outward and drops by
            // progress²·0.55.
            if (fragment % 2 == 0) {
                Vec3 sparkleAt = direction.m_82490_(0.2 + progress * (1.2 + fraction(fragment * 1.73) * 2.0))
                        .m_82520_(0.0, -progress * progress * 0.55, 0.0);
                sparkle(vertices, matrix, sparkleAt, right, up, 0.09 * (1.0 - progress),
                        (int) (240.0F * fade));
            }
        }
    }

    private static void glow(VertexConsumer vertices, Matrix4f matrix, Vec3 center,
                             Vec3 right, Vec3 up, double radius, int red, int green, int blue, int alpha)
    {
        // 32 wedges of π/16 make a full disc; the centre takes alpha and the rim takes 0, so each
        // disc fades outward.
        for (int i = 0; i < 32; i++) {
            double a0 = i * Math.PI / 16.0;
            double a1 = (i + 1) * Math.PI / 16.0;
            Vec3 p0 = center.m_82549_(right.m_82490_(Math.cos(a0) * radius))
                    .m_82549_(up.m_82490_(Math.sin(a0) * radius));
            Vec3 p1 = center.m_82549_(right.m_82490_(Math.cos(a1) * radius))
                    .m_82549_(up.m_82490_(Math.sin(a1) * radius));
            vertex(vertices, matrix, center, red, green, blue, alpha);
            vertex(vertices, matrix, p0, red, green, blue, 0);
            vertex(vertices, matrix, p1, red, green, blue, 0);
            // p1 is repeated so each triangle fills the four vertices a QUADS buffer takes per
            // shape.
            vertex(vertices, matrix, p1, red, green, blue, 0);
        }
    }

    private static void sparkle(VertexConsumer vertices, Matrix4f matrix, Vec3 center,
                                Vec3 right, Vec3 up, double size, int alpha)
    {
        vertex(vertices, matrix, center.m_82549_(up.m_82490_(size * 1.6)), 255, 224, 246, alpha);
        vertex(vertices, matrix, center.m_82549_(right.m_82490_(size)), 255, 224, 246, alpha);
        vertex(vertices, matrix, center.m_82546_(up.m_82490_(size * 1.6)), 255, 224, 246, alpha);
        vertex(vertices, matrix, center.m_82546_(right.m_82490_(size)), 255, 224, 246, alpha);
    }

    private static void ribbon(VertexConsumer vertices, Matrix4f matrix, Vec3 from, Vec3 to,
                               Vec3 side, double fromWidth, double toWidth,
                               int red, int green, int blue, int fromAlpha, int toAlpha)
    {
        // Corners trace the outline in order, with width applied along side and alpha set
        // separately at each end.
        vertex(vertices, matrix, from.m_82549_(side.m_82490_(fromWidth)), red, green, blue, fromAlpha);
        vertex(vertices, matrix, from.m_82546_(side.m_82490_(fromWidth)), red, green, blue, fromAlpha);
        vertex(vertices, matrix, to.m_82546_(side.m_82490_(toWidth)), red, green, blue, toAlpha);
        vertex(vertices, matrix, to.m_82549_(side.m_82490_(toWidth)), red, green, blue, toAlpha);
    }

    private static void vertex(VertexConsumer vertices, Matrix4f matrix, Vec3 position,
                               int red, int green, int blue, int alpha)
    {
        vertices.m_252986_(matrix, (float) position.f_82479_, (float) position.f_82480_,
                        (float) position.f_82481_)
                .m_6122_(red, green, blue, alpha)
                .m_5752_();
    }

    private static Vec3 vector(Vector3f vector)
    {
        return new Vec3(vector.x, vector.y, vector.z);
    }

    private static double fraction(double value)
    {
        // Fractional part in [0,1), also for negatives: fraction(-0.3) = 0.7.
        return value - Math.floor(value);
    }

    @Override
    public ResourceLocation m_5478_(HeartfixerProjectileEntity entity)
    {
        return TEXTURE;
    }

    /**
     * Subclasses RenderType only to reach its protected factory and state constants; TYPE is the
     * single quad render type that every energy effect uses.
     */
    private static final class EnergyRenderType extends RenderType
    {
        private static final RenderType TYPE = m_173215_(
                "heartfixer_projectile_energy",
                DefaultVertexFormat.f_85815_,
                VertexFormat.Mode.QUADS,
                4096,
                false,
                true,
                CompositeState.m_110628_()
                        .m_173292_(f_173104_)
                        .m_110685_(f_110136_)
                        .m_110661_(f_110110_)
                        .m_110687_(f_110115_)
                        .m_110691_(false));

        private EnergyRenderType()
        {
            super("heartfixer_projectile_energy", DefaultVertexFormat.f_85815_,
                    VertexFormat.Mode.QUADS, 4096, false, true, () -> {}, () -> {});
        }
    }
}
