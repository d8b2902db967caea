/*
 * Keeps one short-lived laser beam per shooter UUID and draws every active beam each frame as a
 * wavy glowing ribbon from the shooter's hand to a target, with sparks and glow discs at the ends.
 * start registers a beam, and setTarget either attaches a tracked entity or cancels the beam.
 * render is driven by the level render event and expires, re-aims and draws the beams. All state
 * lives in the static ACTIVE map, which reset and a missing world both empty. Each frame the
 * endpoints are recomputed from interpolated positions and shifted so the camera is the origin,
 * then draw builds the path and fills two vertex batches.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.platform.GlStateManager;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.Util;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;

/** Client-side laser beam rendering for Kwami Buster. */
public final class KwamiBusterLaserRender {
	/**
	 * Keyed by shooter UUID, so a second start for the same shooter replaces its beam rather than
	 * adding one.
	 */
	private static final Map<UUID, Beam> ACTIVE = new HashMap<>();
	private static final Vec3 UP = new Vec3(0.0, 1.0, 0.0);
	/**
	 * Length in world units of the look-direction ray used when no entity target is followed.
	 */
	private static final double RANGE = 15.0;

	private KwamiBusterLaserRender() {
	}

	/**
	 * The current clock reading becomes the beam's start, measured on the same clock render uses.
	 * Durations below 1 are raised to 1, so the fade-out divisor and the expiry test always see a
	 * positive length.
	 */
	public static void start(UUID shooterUuid, boolean rightHand, double endX, double endY, double endZ, int durationMs,
			long seed) {
		ACTIVE.put(shooterUuid, new Beam(rightHand, new Vec3(endX, endY, endZ), Util.m_137550_(), Math.max(1, durationMs),
				seed));
	}

	public static void setTarget(UUID shooterUuid, int targetEntityId) {
		// A target id of -2 is a cancel signal that drops the shooter's beam. Any other id,
		// including other negatives, is stored, but target only follows ids of 0 or more.
		if (targetEntityId == -2) {
			ACTIVE.remove(shooterUuid);
			return;
		}
		Beam beam = ACTIVE.get(shooterUuid);
		// Ids for shooters with no active beam are ignored, so setTarget has an effect only after
		// start.
		if (beam != null)
			beam.targetEntityId = targetEntityId;
	}

	public static void render(RenderLevelStageEvent event) {
		// Draws once per frame, at the stage after entities, and skips all work when no beam is
		// active.
		if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || ACTIVE.isEmpty())
			return;
		Minecraft minecraft = Minecraft.m_91087_();
		// With no world loaded, shooters and targets cannot be looked up, so every beam is
		// discarded.
		if (minecraft.f_91073_ == null) {
			ACTIVE.clear();
			return;
		}
		long now = Util.m_137550_();
		Vec3 camera = event.getCamera().m_90583_();
		// This pose matrix is applied to camera-relative positions, which is why start and end are
		// shifted by the camera position before drawing.
		Matrix4f matrix = event.getPoseStack().m_85850_().m_252922_();
		Iterator<Map.Entry<UUID, Beam>> iterator = ACTIVE.entrySet().iterator();
		while (iterator.hasNext()) {
			Map.Entry<UUID, Beam> entry = iterator.next();
			Beam beam = entry.getValue();
			long elapsed = now - beam.startedAt;
			// Expired beams are removed through the iterator, the only way to delete entries while
			// looping over the map.
			if (elapsed >= beam.durationMillis) {
				iterator.remove();
				continue;
			}
			Player shooter = minecraft.f_91073_.m_46003_(entry.getKey());
			// A shooter not found in the world keeps its beam, but the beam is not drawn until the
			// shooter reappears or it expires.
			if (shooter == null)
				continue;
			// Alpha ramps up over the first 80 ms and down over the last 110 ms. At 40 ms fadeIn
			// is smoother(0.5) = 0.5, and for a 1000 ms beam at 945 ms fadeOut is also 0.5. Taking
			// the minimum means a very short beam never reaches full brightness.
			float fadeIn = smoother(Mth.m_14036_(elapsed / 80.0f, 0.0f, 1.0f));
			float fadeOut = smoother(Mth.m_14036_((beam.durationMillis - elapsed) / 110.0f, 0.0f, 1.0f));
			float alpha = Math.min(fadeIn, fadeOut);
			Vec3 start = muzzle(minecraft, shooter, beam.rightHand, event.getPartialTick());
			Vec3 end = target(minecraft, shooter, start, event.getPartialTick(), beam);
			draw(matrix, start.m_82546_(camera), end.m_82546_(camera), elapsed / 1000.0f, alpha, beam.seed);
		}
	}

	public static void reset() {
		ACTIVE.clear();
	}

	/**
	 * Returns the beam's world-space start. For the local player in the view mode checked below,
	 * it sits 0.82 ahead of the eye, 0.43 toward the chosen hand and 0.42 lower. For anyone else
	 * it is a shoulder point built from the interpolated body position and yaw, then pushed 0.62
	 * along the look direction.
	 */
	private static Vec3 muzzle(Minecraft minecraft, Player shooter, boolean rightHand, float partial) {
		Vec3 eye = shooter.m_20299_(partial);
		Vec3 forward = shooter.m_20252_(partial).m_82541_();
		// Crossing UP with the look vector gives a horizontal side axis. Looking straight up or
		// down makes it vanish, so the x axis is used instead. A right hand uses the negated axis.
		Vec3 left = UP.m_82537_(forward);
		left = left.m_82556_() < 1.0e-5 ? new Vec3(1.0, 0.0, 0.0) : left.m_82541_();
		if (shooter == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_())
			return eye.m_82549_(forward.m_82490_(0.82))
					.m_82549_(left.m_82490_(rightHand ? -0.43 : 0.43))
					.m_82520_(0.0, -0.42, 0.0);
		double bodyX = Mth.m_14139_(partial, shooter.f_19790_, shooter.m_20185_());
		double bodyY = Mth.m_14139_(partial, shooter.f_19791_, shooter.m_20186_());
		double bodyZ = Mth.m_14139_(partial, shooter.f_19792_, shooter.m_20189_());
		float bodyYaw = Mth.m_14189_(partial, shooter.f_20884_, shooter.f_20883_);
		// Converts the interpolated body yaw from degrees to radians. Yaw 0 gives bodyForward
		// (0,0,1) and yaw 90 gives (-1,0,0).
		double radYaw = bodyYaw * 0.017453292F;
		Vec3 bodyForward = new Vec3(-Math.sin(radYaw), 0.0, Math.cos(radYaw));
		Vec3 bodyLeft = UP.m_82537_(bodyForward).m_82541_();
		// The shoulder is 0.69 or 0.91 above the body position, depending on m_6047_, then 0.34
		// toward the hand and 0.07 forward.
		Vec3 shoulder = new Vec3(bodyX, bodyY + (shooter.m_6047_() ? 0.69 : 0.91),
				bodyZ).m_82549_(bodyLeft.m_82490_(rightHand ? -0.34 : 0.34))
				.m_82549_(bodyForward.m_82490_(0.07));
		return shoulder.m_82549_(forward.m_82490_(0.62));
	}

	/**
	 * A followed entity takes priority. Otherwise the end is where a 15-unit ray along the look
	 * direction first hits a block collider, ignoring fluids, or the ray's far end on a miss. The
	 * stored end is used only when the world is gone.
	 */
	private static Vec3 target(Minecraft minecraft, Player shooter, Vec3 start, float partial, Beam beam) {
		if (minecraft.f_91073_ == null)
			return beam.end;
		if (beam.targetEntityId >= 0) {
			Entity entity = minecraft.f_91073_.m_6815_(beam.targetEntityId);
			if (entity != null && !entity.m_213877_()) {
				double x = Mth.m_14139_(partial, entity.f_19790_, entity.m_20185_());
				double y = Mth.m_14139_(partial, entity.f_19791_, entity.m_20186_());
				double z = Mth.m_14139_(partial, entity.f_19792_, entity.m_20189_());
				// Aims at the entity's interpolated position raised by half of m_20206_.
				return new Vec3(x, y + entity.m_20206_() * 0.5, z);
			}
		}
		Vec3 direction = shooter.m_20252_(partial).m_82541_();
		Vec3 fallback = start.m_82549_(direction.m_82490_(RANGE));
		HitResult hit = minecraft.f_91073_.m_45547_(
				new ClipContext(start, fallback, ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, shooter));
		return hit.m_6662_() == HitResult.Type.MISS ? fallback : hit.m_82450_();
	}

	/**
	 * Inputs are camera-relative, so the eye is the origin and the negated point is the line of
	 * sight that the billboarding helpers use. One QUADS batch holds four nested ribbons plus
	 * sparks, and one TRIANGLES batch holds three glow discs.
	 */
	private static void draw(Matrix4f matrix, Vec3 start, Vec3 end, float seconds, float alpha, long seed) {
		Vec3 span = end.m_82546_(start);
		double length = span.m_82553_();
		// Beams shorter than 0.08 are skipped, which also avoids dividing by a near-zero length.
		if (length < 0.08)
			return;
		Vec3 forward = span.m_82490_(1.0 / length);
		// Subtracting UP's component along the beam leaves an axis perpendicular to it. A vertical
		// beam leaves almost nothing, so the x axis is treated the same way instead.
		Vec3 side = UP.m_82546_(forward.m_82490_(forward.m_82526_(UP)));
		if (side.m_82556_() < 1.0e-5) {
			Vec3 fallbackUp = new Vec3(1.0, 0.0, 0.0);
			side = fallbackUp.m_82546_(forward.m_82490_(forward.m_82526_(fallbackUp)));
		}
		side = side.m_82541_();
		Vec3 vertical = forward.m_82537_(side).m_82541_();
		// About seven samples per unit, clamped: a 10-unit beam gets 70 segments, a 3-unit beam 32
		// and a 30-unit beam 180.
		int segmentCount = Mth.m_14045_((int) Math.ceil(length * 7.0), 32, 180);
		Vec3[] points = new Vec3[segmentCount + 1];
		// Wave count and amplitude grow with length. At 10 units cycles is 3.0 and amplitude
		// 0.135, and amplitude stops growing at 0.22 from about 20.6 units.
		double cycles = Mth.m_14036_((float) (length * 0.30), 1.6f, 4.5f);
		double amplitude = Math.min(0.22, 0.055 + length * 0.008);
		double phase = seconds * 25.0;
		for (int i = 0; i <= segmentCount; i++) {
			double t = i / (double) segmentCount;
			// sin(pi t) is zero at both ends, so the wave stays pinned to the start and end
			// points, and the 0.38 power broadens its middle.
			double envelope = Math.pow(Math.max(0.0, Math.sin(Math.PI * t)), 0.38);
			double carrier = cycles * t;
			double angle = carrier * Math.PI * 2.0 + phase;
			double taper = 1.0 - t * 0.08;
			double primary = Math.sin(angle) * amplitude * envelope * taper;
			// A small second sideways harmonic and a tiny vertical wobble break up the plain sine.
			// Both scale with the envelope, so the ends stay fixed.
			double secondary = Math.sin(angle * 2.65 - phase * 0.32) * amplitude * 0.035 * envelope * t;
			Vec3 offset = side.m_82490_(primary + secondary)
					.m_82549_(vertical.m_82490_(Math.sin(angle * 1.17 + 1.15) * amplitude * 0.015 * envelope));
			points[i] = start.m_82549_(span.m_82490_(t)).m_82549_(offset);
		}
		RenderSystem.enableBlend();
		// Additive blending with depth writes off lets the layered ribbons brighten each other
		// without hiding one another. With culling off, the quads show from either side.
		RenderSystem.blendFunc(GlStateManager.SourceFactor.SRC_ALPHA, GlStateManager.DestFactor.ONE);
		RenderSystem.disableCull();
		RenderSystem.depthMask(false);
		RenderSystem.setShader(GameRenderer::m_172811_);
		BufferBuilder builder = Tesselator.m_85913_().m_85915_();
		builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);
		// Layers run from widest and faintest to narrowest and most opaque, forming a glow around
		// a bright core.
		ribbon(builder, matrix, points, 0.32, 102, 255, 19, Math.round(36.0f * alpha));
		ribbon(builder, matrix, points, 0.18, 170, 255, 40, Math.round(116.0f * alpha));
		ribbon(builder, matrix, points, 0.078, 242, 255, 158, Math.round(238.0f * alpha));
		ribbon(builder, matrix, points, 0.036, 255, 255, 218, Math.round(255.0f * alpha));
		sparks(builder, matrix, end, forward, seconds, alpha, seed);
		// Sparks share this QUADS batch, so they must be added before it is uploaded.
		BufferUploader.m_231202_(builder.m_231175_());

		BufferBuilder plasma = Tesselator.m_85913_().m_85915_();
		plasma.m_166779_(VertexFormat.Mode.TRIANGLES, DefaultVertexFormat.f_85815_);
		// The impact glow sits 0.035 back from the end along the beam, and its two discs pulse in
		// radius over time.
		Vec3 impact = end.m_82546_(forward.m_82490_(0.035));
		disc(plasma, matrix, impact, 0.66 + Math.sin(seconds * 19.0) * 0.06, 112, 255, 21,
				Math.round(110.0f * alpha));
		disc(plasma, matrix, impact, 0.34 + Math.sin(seconds * 23.0) * 0.035, 226, 255, 105,
				Math.round(230.0f * alpha));
		disc(plasma, matrix, start, 0.09, 244, 255, 170, Math.round(210.0f * alpha));
		BufferUploader.m_231202_(plasma.m_231175_());
		// Restores the render state changed above so later drawing is unaffected.
		RenderSystem.depthMask(true);
		RenderSystem.enableCull();
		RenderSystem.defaultBlendFunc();
		RenderSystem.disableBlend();
	}

	/**
	 * Each point's half-width offset is perpendicular to both the local tangent and the line to
	 * the camera, so the strip faces the viewer. UP and then the x axis stand in when those two
	 * are parallel. The end points use one-sided tangents.
	 */
	private static void ribbon(BufferBuilder builder, Matrix4f matrix, Vec3[] points, double width, int red, int green,
			int blue, int alpha) {
		Vec3[] offsets = new Vec3[points.length];
		for (int i = 0; i < points.length; i++) {
			Vec3 tangent = points[Math.min(points.length - 1, i + 1)].m_82546_(points[Math.max(0, i - 1)]);
			Vec3 view = points[i].m_82490_(-1.0);
			Vec3 offset = tangent.m_82537_(view);
			if (offset.m_82556_() < 1.0e-7)
				offset = tangent.m_82537_(UP);
			if (offset.m_82556_() < 1.0e-7)
				offset = tangent.m_82537_(new Vec3(1.0, 0.0, 0.0));
			offset = offset.m_82541_().m_82490_(width * 0.5);
			// Flips an offset that points against the previous one, so the strip does not twist
			// into a bow-tie where the cross product changes sign.
			if (i > 0 && offset.m_82526_(offsets[i - 1]) < 0.0)
				offset = offset.m_82490_(-1.0);
			offsets[i] = offset;
		}
		for (int i = 0; i < points.length - 1; i++) {
			Vec3 a = points[i];
			Vec3 b = points[i + 1];
			Vec3 da = offsets[i];
			Vec3 db = offsets[i + 1];
			// The vertex order a+, a-, b-, b+ walks around the quad's edge, so the quad does not
			// cross itself.
			quad(builder, matrix, a.m_82549_(da), a.m_82546_(da), b.m_82546_(db), b.m_82549_(db), red, green, blue,
					alpha);
		}
	}

	/**
	 * Draws 22 tapered streaks out from the impact point. Their directions depend only on the seed
	 * and spark index, so they hold still across frames while each flickers at its own rate.
	 */
	private static void sparks(BufferBuilder builder, Matrix4f matrix, Vec3 impact, Vec3 forward, float seconds,
			float alpha, long seed) {
		Vec3 toCamera = impact.m_82490_(-1.0);
		if (toCamera.m_82556_() < 1.0e-5)
			toCamera = forward.m_82490_(-1.0);
		toCamera = toCamera.m_82541_();
		Vec3 side = UP.m_82537_(toCamera);
		side = side.m_82556_() < 1.0e-5 ? new Vec3(1.0, 0.0, 0.0) : side.m_82541_();
		Vec3 vertical = toCamera.m_82537_(side).m_82541_();
		for (int i = 0; i < 22; i++) {
			double angle = random(seed, i * 3) * Math.PI * 2.0;
			double depth = (random(seed, i * 3 + 1) - 0.5) * 0.58;
			Vec3 vector = side.m_82490_(Math.cos(angle)).m_82549_(vertical.m_82490_(Math.sin(angle)))
					.m_82549_(forward.m_82490_(depth)).m_82541_();
			// flicker lies in 0.16 to 1.0, and the base length before flicker in 0.34 to 1.29.
			double flicker = 0.58 + 0.42 * Math.sin(seconds * (15.0 + random(seed, i) * 11.0)
					+ random(seed, i + 47) * Math.PI * 2.0);
			double length = (0.34 + random(seed, i * 5 + 9) * 0.95) * flicker;
			Vec3 root = impact.m_82549_(vector.m_82490_(0.10));
			Vec3 tip = impact.m_82549_(vector.m_82490_(0.10 + length));
			Vec3 width = vector.m_82537_(root.m_82490_(-1.0));
			if (width.m_82556_() < 1.0e-6)
				width = vector.m_82537_(UP);
			width = width.m_82541_().m_82490_(0.012 + random(seed, i + 70) * 0.018);
			// The tip edge is 18% of the root width, which tapers each spark.
			quad(builder, matrix, root.m_82549_(width), root.m_82546_(width), tip.m_82546_(width.m_82490_(0.18)),
					tip.m_82549_(width.m_82490_(0.18)), 191, 255, 49, Math.round(210.0f * alpha));
		}
	}

	/**
	 * Builds a fan of 28 triangles in the plane facing the camera. The centre carries the given
	 * alpha and the rim alpha 0, so under additive blending the disc fades out toward its edge.
	 */
	private static void disc(BufferBuilder builder, Matrix4f matrix, Vec3 center, double radius, int red, int green,
			int blue, int alpha) {
		Vec3 normal = center.m_82490_(-1.0);
		normal = normal.m_82556_() < 1.0e-5 ? new Vec3(0.0, 0.0, 1.0) : normal.m_82541_();
		Vec3 first = UP.m_82537_(normal);
		first = first.m_82556_() < 1.0e-5 ? new Vec3(1.0, 0.0, 0.0) : first.m_82541_();
		Vec3 second = normal.m_82537_(first).m_82541_();
		int slices = 28;
		for (int i = 0; i < slices; i++) {
			double a = i * Math.PI * 2.0 / slices;
			double b = (i + 1) * Math.PI * 2.0 / slices;
			vertex(builder, matrix, center, red, green, blue, alpha);
			vertex(builder, matrix, center.m_82549_(first.m_82490_(Math.cos(a) * radius))
					.m_82549_(second.m_82490_(Math.sin(a) * radius)), red, green, blue, 0);
			vertex(builder, matrix, center.m_82549_(first.m_82490_(Math.cos(b) * radius))
					.m_82549_(second.m_82490_(Math.sin(b) * radius)), red, green, blue, 0);
		}
	}

	private static void quad(BufferBuilder builder, Matrix4f matrix, Vec3 a, Vec3 b, Vec3 c, Vec3 d, int red, int green,
			int blue, int alpha) {
		vertex(builder, matrix, a, red, green, blue, alpha);
		vertex(builder, matrix, b, red, green, blue, alpha);
		vertex(builder, matrix, c, red, green, blue, alpha);
		vertex(builder, matrix, d, red, green, blue, alpha);
	}

	private static void vertex(BufferBuilder builder, Matrix4f matrix, Vec3 point, int red, int green, int blue,
			int alpha) {
		// Alpha is clamped to 0..255 here, so callers can pass scaled values without range checks.
		builder.m_252986_(matrix, (float) point.f_82479_, (float) point.f_82480_, (float) point.f_82481_)
				.m_6122_(red, green, blue, Mth.m_14045_(alpha, 0, 255)).m_5752_();
	}

	/**
	 * Smoothstep curve: 0 and 1 map to themselves with flat slopes at both ends, and 0.25 maps to
	 * 0.15625.
	 */
	private static float smoother(float value) {
		return value * value * (3.0f - 2.0f * value);
	}

	/**
	 * Deterministic hash of seed and salt into a double in [0, 1). The multiply and shift steps
	 * scramble the bits, then the top 53 bits are scaled by 2^-53. The same inputs always give the
	 * same value.
	 */
	private static double random(long seed, int salt) {
		long mixed = seed + salt * -7046029254386353131L;
		mixed = (mixed ^ mixed >>> 30) * -4658895280553007687L;
		mixed = (mixed ^ mixed >>> 27) * -7723592293110705685L;
		mixed ^= mixed >>> 31;
		return (mixed >>> 11) * (1.0 / (1L << 53));
	}

	private static final class Beam {
		private final boolean rightHand;
		private final Vec3 end;
		private final long startedAt;
		private final int durationMillis;
		private final long seed;
		/**
		 * -1 means no entity is followed. It is the only Beam field setTarget changes after
		 * construction.
		 */
		private int targetEntityId = -1;

		private Beam(boolean rightHand, Vec3 end, long startedAt, int durationMillis, long seed) {
			this.rightHand = rightHand;
			this.end = end;
			this.startedAt = startedAt;
			this.durationMillis = durationMillis;
			this.seed = seed;
		}
	}
}
