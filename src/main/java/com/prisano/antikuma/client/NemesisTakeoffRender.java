/*
 * Draws a short-lived takeoff effect in the world. start queues a burst from a packet's origin,
 * direction and seed, and render draws every live burst after particles. Each burst is built in a
 * local frame whose Y axis is the takeoff direction, from expanding ground rings, curling wisp
 * ribbons, rising streaks and a fading ground glow. All of these are driven by the burst's age in
 * seconds and by seeded hashes, so a burst keeps the same shape from frame to frame. Bursts live
 * in one static list tied to the client level they were added in, and a level change or reset
 * empties it.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.network.NemesisTakeoffPacket;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.joml.Quaternionf;
import org.joml.Vector3f;

public final class NemesisTakeoffRender {
    /**
     * Lifetime of a burst. render drops bursts at or past this age, and every layer's alpha has
     * already reached zero by 1.48 s, before the 1.6 s cutoff.
     */
    private static final long DURATION_MS = 1_600L;
    private static final List<Burst> BURSTS = new ArrayList<>();
    /**
     * Level the queued bursts belong to. It is compared by identity, so bursts never carry over
     * into another world.
     */
    private static ClientLevel level;

    private NemesisTakeoffRender() {
    }

    public static void start(NemesisTakeoffPacket packet) {
        ClientLevel currentLevel = Minecraft.m_91087_().f_91073_;
        if (currentLevel == null) {
            return;
        }
        // The first burst after joining or switching levels discards any bursts queued for the old
        // level.
        if (currentLevel != level) {
            BURSTS.clear();
            level = currentLevel;
        }
        // A near-zero direction cannot be normalised, so it falls back to straight up.
        Vec3 direction = packet.direction().m_82556_() > 1.0E-6D
                ? packet.direction().m_82541_()
                : new Vec3(0.0D, 1.0D, 0.0D);
        // The start time is read on the client at the moment the packet is handled; the packet
        // itself carries no time.
        BURSTS.add(new Burst(packet.origin(), direction, packet.seed(), Util.m_137550_()));
    }

    /**
     * Empties the queue and forgets the level. render calls this itself when the level changes.
     */
    public static void reset() {
        BURSTS.clear();
        level = null;
    }

    public static void render(RenderLevelStageEvent event) {
        // Drawing happens only at the stage after particles; every other stage returns at once.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_PARTICLES) {
            return;
        }
        // This also covers leaving a world: a null current level differs from a stored level and
        // clears everything.
        if (Minecraft.m_91087_().f_91073_ != level) {
            reset();
            return;
        }
        if (BURSTS.isEmpty()) {
            return;
        }
        long now = Util.m_137550_();
        // Expired bursts are pruned here, before any render state is touched, so a frame with
        // nothing live leaves the state unchanged.
        BURSTS.removeIf(burst -> now - burst.startedAt >= DURATION_MS);
        if (BURSTS.isEmpty()) {
            return;
        }

        PoseStack poseStack = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        // Quads are blended, double-sided and drawn without depth writes, so overlapping layers
        // blend instead of hiding each other. The outer finally restores these settings even if
        // drawing throws.
        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        try {
            for (Burst burst : BURSTS) {
                // Rotates local +Y onto the takeoff direction, so all geometry below is built as
                // if the burst points straight up.
                Quaternionf rotation = new Quaternionf().rotationTo(0.0F, 1.0F, 0.0F,
                        (float) burst.direction.f_82479_, (float) burst.direction.f_82480_,
                        (float) burst.direction.f_82481_);
                // Camera position expressed in the burst's rotated local space.
                Vector3f inverseCamera = new Vector3f(
                        (float) (camera.f_82479_ - burst.origin.f_82479_),
                        (float) (camera.f_82480_ - burst.origin.f_82480_),
                        (float) (camera.f_82481_ - burst.origin.f_82481_));
                // The inverse rotation carries the camera offset into local space, where the
                // ribbon and streak code needs it to turn their quads toward the viewer.
                new Quaternionf(rotation).conjugate().transform(inverseCamera);
                Vec3 localCamera = new Vec3(inverseCamera.x, inverseCamera.y, inverseCamera.z);

                // The pose changes for this burst are closed in the inner finally, so one burst's
                // transform never leaks into the next burst.
                poseStack.m_85836_();
                try {
                    // Rendering is camera-relative, so the translation is the origin minus the
                    // camera position.
                    poseStack.m_85837_(burst.origin.f_82479_ - camera.f_82479_,
                            burst.origin.f_82480_ - camera.f_82480_, burst.origin.f_82481_ - camera.f_82481_);
                    poseStack.m_252781_(rotation);
                    Matrix4f matrix = poseStack.m_85850_().m_252922_();
                    // Age is in seconds. For example, 480 ms gives 0.48, when the first wisp is
                    // fully revealed; the last wisp is fully revealed at 0.655 s.
                    float age = (now - burst.startedAt) / 1_000.0F;

                    // Rings and wisps share one quad batch. The ground glow needs triangle mode,
                    // so it gets a second batch, drawn after the first has been uploaded.
                    BufferBuilder quads = Tesselator.m_85913_().m_85915_();
                    quads.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
                    rings(quads, matrix, burst, age);
                    wisps(quads, matrix, localCamera, burst, age);
                    BufferUploader.m_231202_(quads.m_231175_());

                    BufferBuilder triangles = Tesselator.m_85913_().m_85915_();
                    triangles.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
                    groundGlow(triangles, matrix, age);
                    BufferUploader.m_231202_(triangles.m_231175_());
                } finally {
                    poseStack.m_85849_();
                }
            }
        } finally {
            RenderSystem.depthMask(true);
            RenderSystem.enableCull();
            RenderSystem.defaultBlendFunc();
            RenderSystem.disableBlend();
        }
    }

    /**
     * Draws two expanding ring outlines on the local ground plane. Ring 1 starts 0.09 s later and
     * grows over 0.92 s instead of 0.72 s. At age 0.36, ring 0 has progress 0.5 and radius 0.32 +
     * 0.5·2.65 = 1.645, while ring 1 has progress 0.27/0.92 ≈ 0.29.
     */
    private static void rings(BufferBuilder builder, Matrix4f matrix, Burst burst, float age) {
        for (int ring = 0; ring < 2; ring++) {
            float progress = (age - ring * 0.09F) / (ring == 0 ? 0.72F : 0.92F);
            if (progress < 0.0F || progress > 1.0F) {
                continue;
            }

            // Fades linearly with progress and also with absolute age. The age factor stays at 1
            // until 0.85 s and falls to 0 at 1.35 s.
            float fade = (1.0F - progress) * Mth.m_14036_((1.35F - age) / 0.5F, 0.0F, 1.0F);
            double radius = 0.32D + progress * (ring == 0 ? 2.65D : 3.45D);
            int segments = 64;
            for (int index = 0; index < segments; index++) {
                double angle0 = Math.PI * 2.0D * index / segments;
                double angle1 = Math.PI * 2.0D * (index + 1) / segments;
                // Brightness varies in five lobes around the ring, between 0.12 and 1.0, with a
                // per-ring phase taken from the seed.
                double peak = 0.56D + 0.44D * Math.sin(angle0 * 5.0D + random(burst.seed, ring + 18) * Math.PI * 2.0D);
                float strength = (float) peak * fade;

                // Each segment is drawn twice on the same radius: a wide faint band and a thin
                // bright core.
                ringSegment(builder, matrix, burst, radius, angle0, angle1, 0.34D, 16.0F * strength, ring);
                ringSegment(builder, matrix, burst, radius, angle0, angle1, 0.075D, 52.0F * strength, ring);
            }
        }
    }

    private static void ringSegment(BufferBuilder builder, Matrix4f matrix, Burst burst, double radius,
                                    double angle0, double angle1, double width, float alpha, int ring) {
        // Neighbouring segments evaluate the wobble at the angle they share, so their edges meet
        // without gaps.
        double outer0 = ringRadius(radius + width * 0.5D, angle0, burst.seed, ring);
        double inner0 = ringRadius(radius - width * 0.5D, angle0, burst.seed, ring);
        double outer1 = ringRadius(radius + width * 0.5D, angle1, burst.seed, ring);
        double inner1 = ringRadius(radius - width * 0.5D, angle1, burst.seed, ring);
        // Ring 1 sits 0.007 above ring 0, so the two rings never lie in one plane.
        double y = 0.012D + ring * 0.007D;
        Vec3 o0 = new Vec3(Math.cos(angle0) * outer0, y, Math.sin(angle0) * outer0);
        Vec3 i0 = new Vec3(Math.cos(angle0) * inner0, y, Math.sin(angle0) * inner0);
        Vec3 i1 = new Vec3(Math.cos(angle1) * inner1, y, Math.sin(angle1) * inner1);
        Vec3 o1 = new Vec3(Math.cos(angle1) * outer1, y, Math.sin(angle1) * outer1);
        quad(builder, matrix, o0, i0, i1, o1, 233, 243, 250, Math.round(alpha));
    }

    /**
     * Adds two sine wobbles with 7 and 13 lobes, which together move the edge at most 0.105 from
     * the base radius. The first wobble has a seeded phase for each ring.
     */
    private static double ringRadius(double radius, double angle, long seed, int ring) {
        return radius
                + 0.07D * Math.sin(angle * 7.0D + random(seed, ring + 30) * 6.28D)
                + 0.035D * Math.sin(angle * 13.0D + ring);
    }

    /**
     * Draws eight curling ribbons that spiral up and outward from the origin, plus four straight
     * streaks. Each wisp is revealed from root to tip over 0.48 s, staggered by 0.025 s per wisp.
     * All wisps fade together between 0.73 s and 1.48 s.
     */
    private static void wisps(BufferBuilder builder, Matrix4f matrix, Vec3 localCamera, Burst burst, float age) {
        float fade = Mth.m_14036_((1.48F - age) / 0.75F, 0.0F, 1.0F);
        int count = 8;
        for (int wisp = 0; wisp < count; wisp++) {
            float reveal = Mth.m_14036_((age - wisp * 0.025F) / 0.48F, 0.0F, 1.0F);
            if (reveal <= 0.0F) {
                continue;
            }
            // Wisps are evenly spaced around the circle, each jittered by up to ±0.225 rad. Each
            // gets a seeded curl of up to ±0.675 rad and a height between 1.8 and 4.0.
            double baseAngle = Math.PI * 2.0D * wisp / count + (random(burst.seed, wisp) - 0.5D) * 0.45D;
            double curl = (random(burst.seed, wisp + 23) - 0.5D) * 1.35D;
            double rise = 1.8D + random(burst.seed, wisp + 49) * 2.2D;
            Vec3[] points = new Vec3[18];
            for (int index = 0; index < points.length; index++) {
                double t = index / (double) (points.length - 1);
                double angle = baseAngle + curl * t + 0.16D * Math.sin(t * 5.0D + wisp);
                // Radius grows with the square of t, so a wisp stays near the centre at first and
                // flares out toward its tip, where it reaches 1.61.
                double radius = 0.16D + 1.45D * t * t;
                points[index] = new Vec3(Math.cos(angle) * radius, 0.04D + rise * t, Math.sin(angle) * radius);
            }

            // The same path is drawn twice: a wide faint pass and a thin, brighter pass.
            ribbon(builder, matrix, localCamera, points, reveal, fade, 0.24D, 24, wisp);
            ribbon(builder, matrix, localCamera, points, reveal, fade, 0.055D, 48, wisp);
        }

        // Streaks fade out by 0.95 s, sooner than the wisps.
        float streakFade = Mth.m_14036_((0.95F - age) / 0.55F, 0.0F, 1.0F);
        for (int streak = 0; streak < 4; streak++) {
            double angle = Math.PI * 2.0D * streak / 4.0D;
            double radius = 0.22D + random(burst.seed, streak + 81) * 0.34D;
            double length = 2.6D + random(burst.seed, streak + 91) * 1.65D;
            // Streak length reaches full size 0.30 s after the start.
            double grow = Mth.m_14036_(age / 0.30F, 0.0F, 1.0F);
            Vec3 start = new Vec3(Math.cos(angle) * radius, 0.08D, Math.sin(angle) * radius);
            Vec3 end = start.m_82520_(Math.cos(angle + 0.5D) * 0.45D,
                    length * grow,
                    Math.sin(angle + 0.5D) * 0.45D);
            // Each streak is 0.026 wide on each side at the base and narrows to a fifth of that at
            // the tip.
            Vec3 side = cameraRelativeSide(end.m_82546_(start), start, localCamera).m_82490_(0.026D);
            quad(builder, matrix,
                    start.m_82549_(side), start.m_82546_(side),
                    end.m_82546_(side.m_82490_(0.20D)), end.m_82549_(side.m_82490_(0.20D)),
                    250, 252, 255, Math.round(55.0F * streakFade));
        }
    }

    /**
     * Builds a strip along the points that faces the camera, one quad per span, and draws only as
     * many spans as the reveal allows. With 18 points and reveal 0.5 that is ceil(8.5) = 9 of 17
     * spans. Alpha follows sin(πt), which is zero at both ends and full in the middle, and the
     * width tapers to 20% at the tip.
     */
    private static void ribbon(BufferBuilder builder, Matrix4f matrix, Vec3 localCamera, Vec3[] points,
                               float reveal, float fade, double baseWidth, int alpha, int seedOffset) {
        int visible = Math.min(points.length - 1, (int) Math.ceil(reveal * (points.length - 1)));
        for (int index = 0; index < visible; index++) {
            double t0 = index / (double) (points.length - 1);
            double t1 = (index + 1.0D) / (double) (points.length - 1);
            double alpha0 = Math.sin(Math.PI * t0) * fade;
            double alpha1 = Math.sin(Math.PI * t1) * fade;
            Vec3 p0 = points[index];
            Vec3 p1 = points[index + 1];
            // Both sides use the span's tangent, but each is measured from its own end point
            // toward the camera.
            Vec3 side0 = cameraRelativeSide(p1.m_82546_(p0), p0, localCamera)
                    .m_82490_(baseWidth * (1.0D - t0 * 0.8D));
            Vec3 side1 = cameraRelativeSide(p1.m_82546_(p0), p1, localCamera)
                    .m_82490_(baseWidth * (1.0D - t1 * 0.8D));
            // Per-wisp flicker along the ribbon ranges from 0.44 to 1.0.
            float flicker = 0.72F + 0.28F * (float) Math.sin(seedOffset * 4.3D + t0 * 13.0D);
            quad(builder, matrix,
                    p0.m_82549_(side0), p0.m_82546_(side0), p1.m_82546_(side1), p1.m_82549_(side1),
                    231, 241, 248, Math.round(alpha * flicker * (float) ((alpha0 + alpha1) * 0.5D)));
        }
    }

    /**
     * Returns a unit side vector for the tangent, worked out against the direction from the point
     * to the camera, so that a strip faces the viewer. When the tangent and the view line are
     * parallel, the result has near-zero length, so it retries against the up axis and finally
     * uses the x axis.
     */
    private static Vec3 cameraRelativeSide(Vec3 tangent, Vec3 point, Vec3 localCamera) {
        Vec3 side = tangent.m_82537_(localCamera.m_82546_(point));
        if (side.m_82556_() < 1.0E-6D) {
            side = tangent.m_82537_(new Vec3(0.0D, 1.0D, 0.0D));
        }
        if (side.m_82556_() < 1.0E-6D) {
            side = new Vec3(1.0D, 0.0D, 0.0D);
        }
        return side.m_82541_();
    }

    /**
     * Draws a disc from 32 triangles that share the centre, with alpha 25·fade at the centre and 0
     * at the rim. Its radius grows until 0.70 s, reaching 0.58 + 0.70·2.30 = 2.19, and it fades
     * out between 0.40 s and 1.15 s.
     */
    private static void groundGlow(BufferBuilder builder, Matrix4f matrix, float age) {
        float fade = Mth.m_14036_((1.15F - age) / 0.75F, 0.0F, 1.0F);
        double radius = 0.58D + Math.min(age, 0.70F) * 2.30D;
        Vec3 center = new Vec3(0.0D, 0.016D, 0.0D);
        int segments = 32;
        for (int index = 0; index < segments; index++) {
            double angle0 = Math.PI * 2.0D * index / segments;
            double angle1 = Math.PI * 2.0D * (index + 1) / segments;
            Vec3 a = center.m_82520_(Math.cos(angle0) * radius, 0.0D, Math.sin(angle0) * radius);
            Vec3 b = center.m_82520_(Math.cos(angle1) * radius, 0.0D, Math.sin(angle1) * radius);
            vertex(builder, matrix, center, 245, 249, 255, Math.round(25.0F * fade));
            vertex(builder, matrix, a, 245, 249, 255, 0);
            vertex(builder, matrix, b, 245, 249, 255, 0);
        }
    }

    private static void quad(BufferBuilder builder, Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c, Vec3 d,
                             int red, int green, int blue, int alpha) {
        // Vertices are written in the order a, b, c, d, so callers pass them in order around the
        // quad's edge.
        vertex(builder, matrix, a, red, green, blue, alpha);
        vertex(builder, matrix, b, red, green, blue, alpha);
        vertex(builder, matrix, c, red, green, blue, alpha);
        vertex(builder, matrix, d, red, green, blue, alpha);
    }

    private static void vertex(BufferBuilder builder, Matrix4f matrix, Vec3 position,
                               int red, int green, int blue, int alpha) {
        // Alpha is clamped to 0..255 before it is written.
        builder.m_252986_(matrix, (float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
                .m_6122_(red, green, blue, Mth.m_14045_(alpha, 0, 255))
                .m_5752_();
    }

    // SplitMix64-style hash of seed and index, mapped to [0, 1).
    private static double random(long seed, int index) {
        // Long multiplication wraps silently in Java, and this mixing depends on that wrap.
        long value = seed + index * 0x9E3779B97F4A7C15L;
        value = (value ^ (value >>> 30)) * 0xBF58476D1CE4E5B9L;
        value = (value ^ (value >>> 27)) * 0x94D049BB133111EBL;
        value ^= value >>> 31;
        return (value >>> 11) * 0x1.0p-53D;
    }

    /**
     * One queued effect: its world origin, unit takeoff direction, the seed for all shape
     * variation, and its start time in the same units as DURATION_MS.
     */
    private record Burst(Vec3 origin, Vec3 direction, long seed, long startedAt) {
    }
}
