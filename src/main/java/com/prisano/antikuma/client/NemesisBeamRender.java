/*
 * Draws up to three beams for each client player whose beam age is at least 10 ticks, plus a
 * muzzle disc for each beam and, where a beam stops on a block, an impact disc with rays. render
 * first collects one Trace per beam from NemesisBeamClient ages and NemesisBeam emitter geometry.
 * It then draws all beams as camera-relative quads in one batch and all flashes as triangles in a
 * second batch, under additive blending that it restores afterwards.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.power.NemesisBeam;
import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/**
 * Renders the Nemesis beams and their muzzle and impact flashes.
 */
public final class NemesisBeamRender {

    /**
     * Fallback axis for building a side vector when crossing with the beam's own vectors gives
     * nothing usable.
     */
    private static final Vec3 UP = new Vec3(0.0D, 1.0D, 0.0D);

    private NemesisBeamRender() {
    }

    /**
     * Only the AFTER_ENTITIES stage draws, and every other stage returns at once. All traces are
     * collected before any render state is touched, so nothing changes when no beam is visible.
     */
    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES) {
            return;
        }

        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            return;
        }

        float partialTick = event.getPartialTick();
        Vec3 camera = event.getCamera().m_90583_();
        List<Trace> traces = new ArrayList<>();

        for (AbstractClientPlayer player : minecraft.f_91073_.m_6907_()) {
            float age = NemesisBeamClient.age(player.m_20148_(), partialTick);
            // Beams show from age 10 onward, so earlier ages and players that fail the check are
            // skipped.
            if (age < 10.0F || !player.m_6084_()) {
                continue;
            }

            // A beam lasts until age 54 and thins over its last 4 ticks: age 52 leaves 2, giving
            // thickness 0.5, and age 54 or later gives 0, so the player is skipped.
            float remaining = 54.0F - age;
            float thickness = remaining < 4.0F
                    ? Mth.m_14036_(remaining / 4.0F, 0.0F, 1.0F)
                    : 1.0F;
            if (thickness <= 0.0F) {
                continue;
            }

            // Each player fires three beams, index 0 to 2, and each is clipped against block
            // colliders over at most 25 blocks, with fluids ignored and the player as context.
            for (int index = 0; index < 3; index++) {
                Vec3 start = NemesisBeam.emitter(player, partialTick, index);
                Vec3 direction = NemesisBeam.direction(player, partialTick, index);
                Vec3 unboundedEnd = start.m_82549_(direction.m_82490_(25.0D));
                HitResult hit = minecraft.f_91073_.m_45547_(new ClipContext(
                        start,
                        unboundedEnd,
                        ClipContext.Block.COLLIDER,
                        ClipContext.Fluid.NONE,
                        player
                ));
                // A block hit shortens the beam to the hit point; any other result keeps the full
                // 25-block end.
                Vec3 end = hit.m_6662_() == HitResult.Type.BLOCK
                        ? hit.m_82450_()
                        : unboundedEnd;

                // Start and end are stored relative to the camera so the pose matrix alone places
                // them, while direction stays a world vector.
                traces.add(new Trace(start.m_82546_(camera), end.m_82546_(camera), direction,
                        hit.m_6662_() == HitResult.Type.BLOCK, thickness, age, index));
            }
        }

        if (traces.isEmpty()) {
            return;
        }

        Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_();
        // Additive blending (source alpha, one) makes overlapping layers brighten, and culling is
        // off so ribbons and discs show from both sides. Depth writes are off so translucent
        // layers do not hide one another.
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        try {
            // Beams go up as quads in one upload and flashes as triangles in a second, because
            // each builder holds a single mode.
            BufferBuilder beamBuilder = Tesselator.m_85913_().m_85915_();
            beamBuilder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
            for (Trace trace : traces) {
                drawBeam(beamBuilder, matrix, trace);
            }
            BufferUploader.m_231202_(beamBuilder.m_231175_());

            BufferBuilder flashBuilder = Tesselator.m_85913_().m_85915_();
            flashBuilder.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
            for (Trace trace : traces) {
                drawFlashes(flashBuilder, matrix, trace);
            }
            BufferUploader.m_231202_(flashBuilder.m_231175_());
        } finally {
            // The finally block restores depth writes, culling and blending even if drawing
            // throws.
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    private static void drawBeam(BufferBuilder builder, Matrix4f matrix, Trace trace) {
        Vec3 segment = trace.end.m_82546_(trace.start);
        // Beams shorter than about 0.14 blocks (a squared length under 0.02) are skipped.
        if (segment.m_82556_() < 0.02D) {
            return;
        }

        // With the camera at the origin, -start points from the beam toward the viewer, so
        // crossing it with the segment gives a side vector that shows the ribbon face-on. When the
        // beam points at the camera the cross vanishes, so UP is tried and then the X axis.
        Vec3 width = segment.m_82537_(trace.start.m_82490_(-1.0D));
        if (width.m_82556_() < 0.000001D) {
            width = segment.m_82537_(UP);
        }
        if (width.m_82556_() < 0.000001D) {
            width = new Vec3(1.0D, 0.0D, 0.0D);
        }
        width = width.m_82541_();

        // Shimmer swings between 0.92 and 1.0, phased by index so the three beams do not pulse
        // together.
        float shimmer = 0.96F + 0.04F * Mth.m_14031_(trace.age * 1.4F + trace.index);
        float scale = trace.thickness * shimmer;
        // Four ribbons are stacked from a wide faint outer layer to a thin opaque white core, and
        // each widens toward the end: the outer half-width goes from 0.17 to 0.56 times scale.
        ribbon(builder, matrix, trace.start, trace.end, width,
                0.17D * scale,
                0.56D * scale, 167, 161, 255, 48);
        ribbon(builder, matrix, trace.start, trace.end, width,
                0.12D * scale,
                0.39D * scale, 149, 214, 255, 102);
        ribbon(builder, matrix, trace.start, trace.end, width,
                0.065D * scale,
                0.23D * scale, 232, 249, 255, 190);
        ribbon(builder, matrix, trace.start, trace.end, width,
                0.035D * scale,
                0.13D * scale, 255, 255, 255, 255);
    }

    /**
     * Emits one quad whose half-width is startWidth at start and endWidth at end, and the vertices
     * are given in order around the edge so the quad does not twist.
     */
    private static void ribbon(BufferBuilder builder, Matrix4f matrix, Vec3 start, Vec3 end,
                               Vec3 width, double startWidth, double endWidth,
                               int red, int green, int blue, int alpha) {
        Vec3 a = width.m_82490_(startWidth);
        Vec3 b = width.m_82490_(endWidth);
        vertex(builder, matrix, start.m_82549_(a), red, green, blue, alpha);
        vertex(builder, matrix, start.m_82546_(a), red, green, blue, alpha);
        vertex(builder, matrix, end.m_82546_(b), red, green, blue, alpha);
        vertex(builder, matrix, end.m_82549_(b), red, green, blue, alpha);
    }

    private static void drawFlashes(BufferBuilder builder, Matrix4f matrix, Trace trace) {
        // Normal and tangent are both perpendicular to the beam direction, so the discs lie across
        // the beam. A vertical beam makes the cross with UP vanish, hence the X-axis fallback.
        Vec3 normal = UP.m_82537_(trace.direction);
        if (normal.m_82556_() < 0.000001D) {
            normal = new Vec3(1.0D, 0.0D, 0.0D);
        }
        normal = normal.m_82541_();
        Vec3 tangent = trace.direction.m_82537_(normal).m_82541_();

        // Every beam gets this muzzle disc; only block impacts get the flash and rays below.
        disc(builder, matrix, trace.start, normal, tangent,
                0.16D * trace.thickness, 255, 255, 255, 255);

        if (!trace.blockImpact) {
            return;
        }

        // Sit the flash slightly proud of the struck face so it stays visible.
        Vec3 impact = trace.end.m_82546_(trace.direction.m_82490_(0.045D));
        disc(builder, matrix, impact, normal, tangent,
                0.39D * trace.thickness, 232, 249, 255, 210);

        // Sixteen rays, 22.5 degrees apart, turn together by 0.085 radians per tick of age. Each
        // is a triangle whose base sits 0.25·thickness out with half-width 0.07·thickness, and
        // whose tip reaches 0.40 to 1.04 times thickness and fades to alpha 0.
        for (int ray = 0; ray < 16; ray++) {
            double angle = (ray * Math.PI * 2.0D / 16.0D) + trace.age * 0.085D;
            Vec3 spread = normal.m_82490_(Math.cos(angle)).m_82549_(tangent.m_82490_(Math.sin(angle)));
            // cross is spread turned a quarter turn within the disc plane, so it runs across the
            // ray.
            Vec3 cross = tangent.m_82490_(Math.cos(angle)).m_82546_(normal.m_82490_(Math.sin(angle)));
            double length = (0.72D + 0.32D * Math.sin(ray * 13.7D + trace.age * 0.45D)) * trace.thickness;
            Vec3 base = impact.m_82549_(spread.m_82490_(0.25D * trace.thickness));
            Vec3 width = cross.m_82490_(0.07D * trace.thickness);
            vertex(builder, matrix, base.m_82549_(width), 190, 233, 255, 180);
            vertex(builder, matrix, base.m_82546_(width), 190, 233, 255, 180);
            vertex(builder, matrix, impact.m_82549_(spread.m_82490_(length)), 250, 254, 255, 0);
        }
    }

    /**
     * Builds a 20-slice fan as separate triangles, each 18 degrees wide, with the given alpha at
     * the centre and 0 at the rim, so the disc fades outward.
     */
    private static void disc(BufferBuilder builder, Matrix4f matrix, Vec3 center,
                             Vec3 normal, Vec3 tangent, double radius,
                             int red, int green, int blue, int alpha) {
        int segments = 20;
        for (int index = 0; index < segments; index++) {
            double first = index * Math.PI * 2.0D / segments;
            double second = (index + 1) * Math.PI * 2.0D / segments;
            Vec3 a = center.m_82549_(normal.m_82490_(Math.cos(first) * radius))
                    .m_82549_(tangent.m_82490_(Math.sin(first) * radius));
            Vec3 b = center.m_82549_(normal.m_82490_(Math.cos(second) * radius))
                    .m_82549_(tangent.m_82490_(Math.sin(second) * radius));
            vertex(builder, matrix, center, red, green, blue, alpha);
            vertex(builder, matrix, a, red, green, blue, 0);
            vertex(builder, matrix, b, red, green, blue, 0);
        }
    }

    /**
     * Transforms the point by the pose matrix, sets its colour and ends one vertex per call.
     */
    private static void vertex(BufferBuilder builder, Matrix4f matrix, Vec3 point,
                               int red, int green, int blue, int alpha) {
        builder.m_252986_(matrix, (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
                .m_6122_(red, green, blue, alpha)
                .m_5752_();
    }

    /**
     * One beam for one frame: start and end are camera-relative, direction is in world space, and
     * index is reused as the shimmer phase.
     */
    private record Trace(Vec3 start, Vec3 end, Vec3 direction, boolean blockImpact,
                         float thickness, float age, int index) {
    }
}
