/*
 * Draws translucent beams for players whose beam state is pushed in through update, plus
 * short-lived ground marks where a beam strikes an upward face. update fills three per-player maps
 * keyed by UUID (expiry tick, start tick, last mark tick). onRenderLevel calls clientTick to prune
 * them once per frame at the AFTER_CUTOUT_BLOCKS stage, then traces a ray for each active player
 * through geometry. beam, impact and groundMark emit quads into one buffer via prism and point,
 * and that buffer is uploaded once. isBeamActive and castProgress read the same state for other
 * code.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.core.Direction;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "antikuma_addon", value = Dist.CLIENT)
public final class NemesisBeamVisual {
  /**
   * Segments around each prism and ring; each segment emits one quad of four vertices, so raising
   * it multiplies the vertex count.
   */
  private static final int SIDES = 16;
  /**
   * Marks fade linearly over this many ticks, and clientTick drops them once their age reaches it.
   */
  private static final int GROUND_MARK_TICKS = 4;
  /**
   * Player to last tick, inclusive, on which the beam still counts as on.
   */
  private static final Map<UUID, Long> ACTIVE = new HashMap<>();
  /**
   * First tick of the current beam; putIfAbsent in update keeps it across repeated calls, so
   * castProgress measures from the first activation.
   */
  private static final Map<UUID, Long> STARTED = new HashMap<>();
  /**
   * Tick of each player's most recent ground mark, used only for rate limiting in
   * captureGroundMark.
   */
  private static final Map<UUID, Long> LAST_GROUND_MARK = new HashMap<>();
  /**
   * Oldest mark first, capped at 32 by captureGroundMark.
   */
  private static final Deque<GroundMark> GROUND_MARKS = new ArrayDeque<>();

  private NemesisBeamVisual() {}

  /**
   * An active call sets expiry to now + max(1, remaining); for example remaining 0 at tick 100
   * gives expiry 101. If there is no level, an active call clears the player like a deactivation.
   */
  public static void update(UUID player, boolean active, int remaining) {
    var minecraft = Minecraft.m_91087_();
    if (active && minecraft.f_91073_ != null) {
      STARTED.putIfAbsent(player, minecraft.f_91073_.m_46467_());
      ACTIVE.put(player, minecraft.f_91073_.m_46467_() + Math.max(1, remaining));
    } else {
      ACTIVE.remove(player);
      STARTED.remove(player);
      LAST_GROUND_MARK.remove(player);
    }
  }

  public static void reset() {
    ACTIVE.clear();
    STARTED.clear();
    LAST_GROUND_MARK.clear();
    GROUND_MARKS.clear();
  }

  /**
   * An entry with expiry 101 survives at tick 101 and goes at 102, matching the >= test in
   * isBeamActive. STARTED is dropped with it so the next activation restarts cast progress, while
   * LAST_GROUND_MARK is cleared only by update or reset.
   */
  public static void clientTick() {
    var minecraft = Minecraft.m_91087_();
    if (minecraft.f_91073_ == null) { reset(); return; }
    long now = minecraft.f_91073_.m_46467_();
    ACTIVE.entrySet().removeIf(entry -> {
      boolean expired = entry.getValue() < now;
      if (expired) STARTED.remove(entry.getKey());
      return expired;
    });
    GROUND_MARKS.removeIf(mark -> now - mark.createdAt >= GROUND_MARK_TICKS);
  }

  @SubscribeEvent
  public static void onRenderLevel(RenderLevelStageEvent event) {
    // Only one stage draws, so beams are built once per frame.
    if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_CUTOUT_BLOCKS) return;
    clientTick();
    // Skips the render-state changes entirely when there is nothing to draw.
    if (ACTIVE.isEmpty() && GROUND_MARKS.isEmpty()) return;
    var minecraft = Minecraft.m_91087_();
    if (minecraft.f_91073_ == null) return;
    long now = minecraft.f_91073_.m_46467_();
    Vec3 camera = event.getCamera().m_90583_();
    // Geometry is computed before drawing so the same end points can feed captureGroundMark
    // afterwards.
    Map<UUID, BeamGeometry> currentBeams = new HashMap<>();
    for (UUID id : ACTIVE.keySet()) {
      Player player = minecraft.f_91073_.m_46003_(id);
      // Players not loaded in the client level are skipped but stay in ACTIVE until they expire.
      if (player == null) continue;
      BeamGeometry geometry = geometry(player, event.getPartialTick());
      if (geometry != null) currentBeams.put(id, geometry);
    }
    // Any RuntimeException while building or uploading abandons this frame's drawing, and the
    // finally block restores depth writes, culling and blending in every case.
    try {
      RenderSystem.enableDepthTest();
      RenderSystem.enableBlend();
      RenderSystem.defaultBlendFunc();
      RenderSystem.disableCull();
      // Depth testing stays on but depth writes are off, so blocks hide the beams while
      // overlapping translucent layers do not hide each other.
      RenderSystem.depthMask(false);
      RenderSystem.setShader(GameRenderer::m_172811_);
      var builder = Tesselator.m_85913_().m_85915_();
      // Every helper emits vertices in groups of four to match QUADS; a partial group would
      // misalign every later quad in the batch.
      builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
      Matrix4f pose = event.getPoseStack().m_85850_().m_252922_();
      // Adding the partial tick keeps animation phases moving smoothly between ticks.
      double time = now + event.getPartialTick();
      for (GroundMark mark : GROUND_MARKS) {
        double age = time - mark.createdAt;
        // For example, an age of 1 tick gives 1 - 1/4 = 0.75.
        double intensity = Mth.m_14008_(1.0 - age / GROUND_MARK_TICKS, 0.0, 1.0);
        groundMark(builder, pose, mark.position.m_82546_(camera), intensity);
      }
      for (var entry : currentBeams.values()) {
        // Endpoints are shifted by the camera position before going through the pose matrix.
        Vec3 origin = entry.origin.m_82546_(camera);
        Vec3 end = entry.end.m_82546_(camera);
        beam(builder, pose, origin, end, time, entry.impact);
        if (entry.impact) impact(builder, pose, origin, end, time);
      }
      // A single upload covers all marks and beams in the frame.
      BufferUploader.m_231202_(builder.m_231175_());
    } catch (RuntimeException ignored) {
    } finally {
      RenderSystem.depthMask(true);
      RenderSystem.enableDepthTest();
      RenderSystem.enableCull();
      RenderSystem.disableBlend();
    }
    // Marks are captured after drawing, so a new mark first appears on the next frame.
    for (var entry : currentBeams.entrySet()) {
      if (entry.getValue().groundImpact) captureGroundMark(entry.getKey(), entry.getValue().end, now);
    }
  }

  /**
   * The origin is interpolated between the previous and current position. When not gliding, the
   * beam starts 0.28 ahead along the look vector from m_20299_ and reaches 72. When gliding, it
   * starts 0.18 above the feet and reaches down to m_141937_ plus 1, capped at 192; for example
   * origin y 70 over -64 gives a range of 135.
   */
  private static BeamGeometry geometry(Player player, float partialTick) {
    double ox = Mth.m_14139_(partialTick, player.f_19854_, player.m_20185_());
    double oy = Mth.m_14139_(partialTick, player.f_19855_, player.m_20186_());
    double oz = Mth.m_14139_(partialTick, player.f_19856_, player.m_20189_());
    Vec3 look = player.m_20252_(partialTick).m_82541_();
    // While gliding the beam fires straight down from the player's feet.
    boolean gliding = player.m_21255_();
    Vec3 direction = gliding ? new Vec3(0.0, -1.0, 0.0) : look;
    Vec3 origin = gliding
      ? new Vec3(ox, oy + 0.18, oz)
      : player.m_20299_(partialTick).m_82549_(look.m_82490_(0.28));
    double maxRange = gliding
      ? Math.min(192.0, origin.f_82480_ - player.m_9236_().m_141937_() + 1.0)
      : 72.0;
    // A range under 0.2 means the origin is almost at the bottom, so no beam is produced.
    if (maxRange < 0.2) return null;
    Vec3 rawEnd = origin.m_82549_(direction.m_82490_(maxRange));
    BlockHitResult blockHit = player.m_9236_().m_45547_(new ClipContext(
      origin, rawEnd, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, player));
    boolean impact = blockHit.m_6662_() != HitResult.Type.MISS;
    // Only a hit on an upward face counts as ground, so only those hits leave marks.
    boolean groundImpact = impact && blockHit.m_82434_() == Direction.UP;
    // The end is pulled back 0.025 along the beam from the hit point so it sits just short of the
    // surface.
    Vec3 end = impact ? blockHit.m_82450_().m_82546_(direction.m_82490_(0.025)) : rawEnd;
    // A squared distance of 0.04 drops beams shorter than 0.2, the same cutoff beam applies.
    if (origin.m_82557_(end) < 0.04) return null;
    return new BeamGeometry(origin, end, impact, groundImpact);
  }

  private static void captureGroundMark(UUID player, Vec3 end, long now) {
    // Long.MIN_VALUE marks "no previous mark", and the check below tests it first so now - last is
    // never computed on it and cannot overflow.
    long last = LAST_GROUND_MARK.getOrDefault(player, Long.MIN_VALUE);
    // At most one new mark per player every three ticks.
    if (last != Long.MIN_VALUE && now - last < 3L) return;
    LAST_GROUND_MARK.put(player, now);
    // After appending, the oldest marks are removed until at most 32 remain.
    GROUND_MARKS.addLast(new GroundMark(end, now));
    while (GROUND_MARKS.size() > 32) GROUND_MARKS.removeFirst();
  }

  private static void groundMark(BufferBuilder builder, Matrix4f pose,
      Vec3 relative, double intensity) {
    // Alpha falls with intensity squared (intensity 0.5 gives 6) and reaches 0 at the end, which
    // skips drawing. Meanwhile the outer radius grows from 0.58 to 0.72 as the mark fades.
    int centerAlpha = (int) (26.0 * intensity * intensity);
    if (centerAlpha <= 0) return;
    double innerRadius = 0.08;
    double outerRadius = 0.58 + (1.0 - intensity) * 0.14;
    // Builds a flat ring of 16 quads raised 0.012; the inner vertices carry centerAlpha and the
    // outer ones 0, so the ring fades outward.
    for (int index = 0; index < SIDES; index++) {
      double angleA = Math.PI * 2.0 * index / SIDES;
      double angleB = Math.PI * 2.0 * (index + 1) / SIDES;
      Vec3 innerA = relative.m_82520_(Math.cos(angleA) * innerRadius, 0.012,
        Math.sin(angleA) * innerRadius);
      Vec3 innerB = relative.m_82520_(Math.cos(angleB) * innerRadius, 0.012,
        Math.sin(angleB) * innerRadius);
      Vec3 outerA = relative.m_82520_(Math.cos(angleA) * outerRadius, 0.012,
        Math.sin(angleA) * outerRadius);
      Vec3 outerB = relative.m_82520_(Math.cos(angleB) * outerRadius, 0.012,
        Math.sin(angleB) * outerRadius);
      builder.m_252986_(pose, (float) innerA.f_82479_, (float) innerA.f_82480_, (float) innerA.f_82481_)
        .m_6122_(210, 230, 255, centerAlpha).m_5752_();
      builder.m_252986_(pose, (float) outerA.f_82479_, (float) outerA.f_82480_, (float) outerA.f_82481_)
        .m_6122_(210, 230, 255, 0).m_5752_();
      builder.m_252986_(pose, (float) outerB.f_82479_, (float) outerB.f_82480_, (float) outerB.f_82481_)
        .m_6122_(210, 230, 255, 0).m_5752_();
      builder.m_252986_(pose, (float) innerB.f_82479_, (float) innerB.f_82480_, (float) innerB.f_82481_)
        .m_6122_(210, 230, 255, centerAlpha).m_5752_();
    }
  }

  /**
   * Forms two radial axes perpendicular to the beam. The helper vector switches when the beam is
   * near vertical so the cross product cannot collapse to zero. 24 fibres rotate slowly with time,
   * each a quad tapering from half-width 0.024 at radius 0.10 to 0.006 at a tip between 0.34 and
   * 0.66. Two prisms then straddle the end point as a glow and a brighter core.
   */
  private static void impact(BufferBuilder builder, Matrix4f pose, Vec3 origin, Vec3 end, double time) {
    Vec3 forward = end.m_82546_(origin).m_82541_();
    Vec3 helper = Math.abs(forward.f_82480_) > 0.9 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
    Vec3 radialX = forward.m_82537_(helper).m_82541_();
    Vec3 radialY = forward.m_82537_(radialX).m_82541_();
    for (int index = 0; index < 24; index += 1) {
      double angle = Math.PI * 2.0 * index / 24.0 + time * 0.028;
      Vec3 radial = radialX.m_82490_(Math.cos(angle))
        .m_82549_(radialY.m_82490_(Math.sin(angle)));
      Vec3 tangent = forward.m_82537_(radial).m_82541_();
      // index * 1.37 offsets each fibre's phase so they do not pulse in unison; alpha ranges 118
      // to 172 at the root and is 4 at the tip.
      double pulse = 0.5 + 0.5 * Math.sin(time * 0.48 + index * 1.37);
      double fibreLength = 0.34 + pulse * 0.32;
      Vec3 fibreRoot = end.m_82549_(radial.m_82490_(0.10));
      Vec3 fibreTip = end.m_82549_(radial.m_82490_(fibreLength));
      int alpha = 118 + (int) (pulse * 54.0);
      point(builder, pose, fibreRoot.m_82549_(tangent.m_82490_(0.024)), 226, 240, 255, alpha);
      point(builder, pose, fibreTip.m_82549_(tangent.m_82490_(0.006)), 226, 240, 255, 4);
      point(builder, pose, fibreTip.m_82546_(tangent.m_82490_(0.006)), 226, 240, 255, 4);
      point(builder, pose, fibreRoot.m_82546_(tangent.m_82490_(0.024)), 226, 240, 255, alpha);
    }
    // The outer glow's start radius wobbles by up to 0.012.
    double flare = 0.012 * Math.sin(time * 0.62);
    prism(builder, pose, end.m_82546_(forward.m_82490_(0.12)), end.m_82549_(forward.m_82490_(0.045)),
      0.180 + flare, 0.100, 224, 240, 255, 136);
    prism(builder, pose, end.m_82546_(forward.m_82490_(0.08)), end.m_82549_(forward.m_82490_(0.035)),
      0.100, 0.055, 255, 255, 255, 235);
  }

  /**
   * Draws three concentric layers, wide and faint outside and narrow and bright inside. On impact,
   * the last tenth of the length, capped at 0.52, becomes a tip that flares to a wider radius:
   * length 3 gives tip 0.3 and body 2.7, while length 10 gives tip 0.52.
   */
  private static void beam(BufferBuilder builder, Matrix4f pose, Vec3 origin, Vec3 end, double time, boolean impact) {
    Vec3 difference = end.m_82546_(origin);
    double length = difference.m_82553_();
    if (length < 0.2) return;
    Vec3 direction = difference.m_82490_(1.0 / length);
    double tipLength = impact ? Math.min(0.52, length * 0.10) : 0.0;
    double bodyLength = Math.max(0.0, length - tipLength);
    Vec3 bodyEnd = origin.m_82549_(direction.m_82490_(bodyLength));
    double shimmer = 0.004 * Math.sin(time * 0.36);
    beamLayer(builder, pose, origin, bodyEnd, end, 0.380 + shimmer,
      impact ? 0.440 + shimmer : 0.380 + shimmer, 142, 184, 255, 46);
    beamLayer(builder, pose, origin, bodyEnd, end, 0.220, impact ? 0.255 : 0.220,
      199, 222, 255, 126);
    beamLayer(builder, pose, origin, bodyEnd, end, 0.100, impact ? 0.118 : 0.100,
      251, 253, 255, 242);
    energyBands(builder, pose, origin, end, time);
  }

  private static void beamLayer(BufferBuilder builder, Matrix4f pose, Vec3 origin,
      Vec3 bodyEnd, Vec3 tip, double bodyRadius, double tipRadius,
      int red, int green, int blue, int alpha) {
    prism(builder, pose, origin, bodyEnd, bodyRadius, bodyRadius, red, green, blue, alpha);
    // Without impact tipLength is 0, so bodyEnd equals tip and the second prism is skipped.
    if (bodyEnd.m_82557_(tip) > 1.0e-6) {
      prism(builder, pose, bodyEnd, tip, bodyRadius, tipRadius, red, green, blue, alpha);
    }
  }

  /**
   * The band count is length/28 + 2 clamped to 2..6; for example 72 gives 4. Phase t advances
   * 0.025 per tick, so each band crosses the beam in 40 ticks. sin squared fades bands in and out
   * at both ends with peak alpha 32. Radius 0.392 sits just outside the 0.38 outer layer.
   */
  private static void energyBands(BufferBuilder builder, Matrix4f pose,
      Vec3 origin, Vec3 end, double time) {
    Vec3 difference = end.m_82546_(origin);
    double length = difference.m_82553_();
    if (length < 0.5) return;
    Vec3 direction = difference.m_82490_(1.0 / length);
    int count = Mth.m_14045_((int) (length / 28.0) + 2, 2, 6);
    double bandLength = Math.min(0.26, length * 0.025);
    for (int i = 0; i < count; i += 1) {
      double t = time * 0.025 + (double) i / count;
      t -= Math.floor(t);
      double center = t * length;
      double from = Math.max(0.0, center - bandLength);
      double to = Math.min(length, center + bandLength);
      // Bands clipped at either end to under 0.02 are skipped.
      if (to - from < 0.02) continue;
      double envelope = Math.sin(Math.PI * t);
      int alpha = (int) (32.0 * envelope * envelope);
      prism(builder, pose, origin.m_82549_(direction.m_82490_(from)), origin.m_82549_(direction.m_82490_(to)),
        0.392, 0.392, 220, 237, 255, alpha);
    }
  }

  /**
   * Expiry is inclusive, and a player with no entry falls back to Long.MIN_VALUE, which always
   * fails the test.
   */
  public static boolean isBeamActive(UUID player) {
    var minecraft = Minecraft.m_91087_();
    if (minecraft.f_91073_ == null) return false;
    return ACTIVE.getOrDefault(player, Long.MIN_VALUE) >= minecraft.f_91073_.m_46467_();
  }

  /**
   * Ramps from 0 to 1 over 8 ticks from STARTED; for example 4 ticks plus 0.5 partial gives
   * 0.5625. A missing start counts as now.
   */
  public static float castProgress(UUID player, float partialTick) {
    var minecraft = Minecraft.m_91087_();
    if (minecraft.f_91073_ == null || !isBeamActive(player)) return 0.0F;
    long start = STARTED.getOrDefault(player, minecraft.f_91073_.m_46467_());
    return Mth.m_14036_((minecraft.f_91073_.m_46467_() - start + partialTick) / 8.0F, 0.0F, 1.0F);
  }

  /**
   * Emits SIDES quads forming an open-ended tapered tube between the two radii. Nothing is drawn
   * for zero alpha, a non-positive radius or a near-zero axis. ub0 and ub1 are the start axes
   * rescaled to endRadius, so both rings share orientation.
   */
  private static void prism(BufferBuilder builder, Matrix4f pose, Vec3 start, Vec3 end, double startRadius, double endRadius, int red, int green, int blue, int alpha) {
    if (alpha <= 0 || startRadius <= 0.0 || endRadius <= 0.0) return;
    Vec3 axis = end.m_82546_(start);
    if (axis.m_82556_() < 1.0e-6) return;
    axis = axis.m_82541_();
    Vec3 help = Math.abs(axis.f_82480_) > 0.9 ? new Vec3(1.0, 0.0, 0.0) : new Vec3(0.0, 1.0, 0.0);
    Vec3 ua0 = axis.m_82537_(help).m_82541_().m_82490_(startRadius);
    Vec3 ua1 = axis.m_82537_(ua0).m_82541_().m_82490_(startRadius);
    Vec3 ub0 = ua0.m_82541_().m_82490_(endRadius);
    Vec3 ub1 = ua1.m_82541_().m_82490_(endRadius);
    for (int index = 0; index < SIDES; index++) {
      double angle0 = Math.PI * 2.0 * index / SIDES;
      double angle1 = Math.PI * 2.0 * (index + 1) / SIDES;
      Vec3 ia = ua0.m_82490_(Math.cos(angle0)).m_82549_(ua1.m_82490_(Math.sin(angle0)));
      Vec3 ib = ua0.m_82490_(Math.cos(angle1)).m_82549_(ua1.m_82490_(Math.sin(angle1)));
      Vec3 oa = ub0.m_82490_(Math.cos(angle0)).m_82549_(ub1.m_82490_(Math.sin(angle0)));
      Vec3 ob = ub0.m_82490_(Math.cos(angle1)).m_82549_(ub1.m_82490_(Math.sin(angle1)));
      point(builder, pose, start.m_82549_(ia), red, green, blue, alpha);
      point(builder, pose, end.m_82549_(oa), red, green, blue, alpha);
      point(builder, pose, end.m_82549_(ob), red, green, blue, alpha);
      point(builder, pose, start.m_82549_(ib), red, green, blue, alpha);
    }
  }

  /**
   * Writes one vertex transformed by pose, with its colour.
   */
  private static void point(BufferBuilder builder, Matrix4f pose, Vec3 position, int red, int green, int blue, int alpha) {
    builder.m_252986_(pose, (float) position.f_82479_, (float) position.f_82480_, (float) position.f_82481_)
      .m_6122_(red, green, blue, alpha).m_5752_();
  }

  /**
   * Beam endpoints are stored in world space, before the camera shift.
   */
  private record BeamGeometry(Vec3 origin, Vec3 end, boolean impact, boolean groundImpact) {}
  /**
   * createdAt is the tick the mark was captured on.
   */
  private record GroundMark(Vec3 position, long createdAt) {}
}
