/*
 * Keeps a short-lived set of highlighted block positions and draws each one as a box that sweeps
 * open along X, holds, then sweeps closed. update adds entries or starts their removal from
 * incoming data. render advances each entry's animation from the current tick plus partial tick
 * and drops finished ones, and reset empties the set. All state lives in the static SELECTED map,
 * so an entry survives between frames until its animation ends or the world goes away.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public final class EphemeralSelectionRender {
    /**
     * Both durations are in ticks: a selection sweeps in over 16, is held until age 200, then
     * sweeps out over the next 16, so an untouched entry is finished once its age reaches 216.
     */
    private static final int SWIPE_TICKS = 16;
    private static final int HOLD_TICKS = 200;
    /**
     * Kept squared so the per-box check needs no square root; 96 squared is 9216.
     */
    private static final double MAX_RENDER_DISTANCE_SQR = 96.0 * 96.0;
    /**
     * Putting the same block again replaces its Visual and restarts its animation, while
     * LinkedHashMap keeps the key at its first insertion position in the iteration order.
     */
    private static final Map<BlockPos, Visual> SELECTED = new LinkedHashMap<>();

    private EphemeralSelectionRender() {
    }

    public static void update(boolean clear, UUID id, BlockPos block, int age) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!clear) {
            // Backdate the selection so late packets pick up the animation where it already is
            long tick = minecraft.f_91073_ == null ? 0L : minecraft.f_91073_.m_46467_();
            // A negative age counts as zero; with tick 500 and age 12 the entry starts at 488, so
            // it is already 12 ticks into its sweep.
            SELECTED.put(block.m_7949_(), new Visual(tick - Math.max(0, age)));
            return;
        }
        // The clear path ignores id and block and starts the fade-out on every entry; with no
        // world there is no tick to time the fade, so the entries are dropped at once.
        if (minecraft.f_91073_ == null) {
            SELECTED.clear();
            return;
        }
        double now = minecraft.f_91073_.m_46467_();
        // Visual.remove keeps the first removal time, so repeated clears do not restart a fade
        // that is already running.
        SELECTED.values().forEach(visual -> visual.remove(now));
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES || SELECTED.isEmpty()) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            SELECTED.clear();
            return;
        }
        Vec3 camera = event.getCamera().m_90583_();
        // The partial tick is added so the sweep moves smoothly between whole ticks.
        double now = minecraft.f_91073_.m_46467_() + (double) event.getPartialTick();
        List<BoxLayer> fills = new ArrayList<>();
        List<BoxLayer> lines = new ArrayList<>();
        Iterator<Map.Entry<BlockPos, Visual>> iterator = SELECTED.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<BlockPos, Visual> entry = iterator.next();
            float coverage = coverage(entry.getValue(), now);
            // A negative coverage means the animation is over, and removing through the iterator
            // is the way to drop the entry during this loop.
            if (coverage < 0F) {
                iterator.remove();
                continue;
            }
            // Nearly invisible boxes are not drawn but are kept, since they are still
            // mid-animation.
            if (coverage < 0.002F) {
                continue;
            }
            BlockPos block = entry.getKey();
            double centerX = block.m_123341_() + 0.5 - camera.f_82479_;
            double centerY = block.m_123342_() + 0.5 - camera.f_82480_;
            double centerZ = block.m_123343_() + 0.5 - camera.f_82481_;
            // The distance is measured from the camera to the block centre.
            if (centerX * centerX + centerY * centerY + centerZ * centerZ > MAX_RENDER_DISTANCE_SQR) {
                continue;
            }
            // The bounds grow by 0.004 on each side so the box sits just outside the block faces,
            // and they are camera-relative to match the pose stack.
            double minX = block.m_123341_() - 0.004 - camera.f_82479_;
            double minY = block.m_123342_() - 0.004 - camera.f_82480_;
            double minZ = block.m_123343_() - 0.004 - camera.f_82481_;
            double maxX = block.m_123341_() + 1.004 - camera.f_82479_;
            double maxY = block.m_123342_() + 1.004 - camera.f_82480_;
            double maxZ = block.m_123343_() + 1.004 - camera.f_82481_;
            // The box is swept along X up to the current coverage, with a brighter band at the edge
            double x = minX + (maxX - minX) * coverage;
            fills.add(new BoxLayer(minX, minY, minZ, x, maxY, maxZ, 0.18F));
            double edge = 0.025;
            // The band spans 0.025 on either side of the front edge and is clamped to the box
            // bounds.
            fills.add(new BoxLayer(Math.max(minX, x - edge), minY, minZ, Math.min(maxX, x + edge), maxY, maxZ, 0.30F));
            lines.add(new BoxLayer(minX, minY, minZ, x, maxY, maxZ, 0.72F));
        }
        // fills gets two layers per drawn block and lines gets one, so an empty fills list means
        // nothing was drawn.
        if (fills.isEmpty()) {
            return;
        }
        PoseStack pose = event.getPoseStack();
        RenderType fillType = RenderType.m_269313_();
        VertexConsumer fillConsumer = minecraft.m_91269_().m_110104_().m_6299_(fillType);
        for (BoxLayer box : fills) {
            LevelRenderer.m_269208_(pose, fillConsumer, box.minX, box.minY, box.minZ,
                    box.maxX, box.maxY, box.maxZ, 1F, 0.30F, 0.60F, box.alpha);
        }
        // The fill batch is ended before the line consumer is requested, so the fills go out
        // before the outlines.
        minecraft.m_91269_().m_110104_().m_109912_(fillType);
        RenderType lineType = RenderType.m_110504_();
        VertexConsumer lineConsumer = minecraft.m_91269_().m_110104_().m_6299_(lineType);
        for (BoxLayer box : lines) {
            LevelRenderer.m_109646_(pose, lineConsumer, new AABB(
                            box.minX, box.minY, box.minZ, box.maxX, box.maxY, box.maxZ),
                    1F, 0.68F, 0.82F, box.alpha);
        }
        minecraft.m_91269_().m_110104_().m_109912_(lineType);
    }

    public static void reset() {
        SELECTED.clear();
    }

    private static float coverage(Visual visual, double now) {
        // A removing entry sweeps closed over SWIPE_TICKS from its removal time, wherever it was;
        // removeAge 8 gives smoother(0.5) = 0.5, and 16 or more returns -1 to mark it finished.
        if (visual.removing()) {
            float age = visual.removeAge(now);
            return age >= SWIPE_TICKS ? -1F : smoother(1F - age / SWIPE_TICKS);
        }
        float age = visual.age(now);
        // Once past the hold and the closing sweep, the entry is finished.
        if (age >= SWIPE_TICKS + HOLD_TICKS) {
            return -1F;
        }
        if (age >= HOLD_TICKS) {
            // Closing sweep: age 208 gives 1 - 8/16 = 0.5.
            return smoother(1F - (age - HOLD_TICKS) / SWIPE_TICKS);
        }
        // Opening sweep, capped at full cover; age 4 gives 0.25, which smoother maps to 0.15625.
        return smoother(Math.min(1F, age / (float) SWIPE_TICKS));
    }

    /**
     * Clamps to 0..1 and then applies 3x² - 2x³, so the sweep starts and stops slowly; 0, 0.5 and
     * 1 map to themselves.
     */
    private static float smoother(float value) {
        float x = Math.max(0F, Math.min(1F, value));
        return x * x * (3F - 2F * x);
    }

    /**
     * Timing for one selection: selectedAt is the backdated start tick, and removingAt stays -1
     * until a clear arrives, after which it holds the time the fade began.
     */
    private static final class Visual {
        private final long selectedAt;
        private double removingAt = -1.0;

        private Visual(long selectedAt) {
            this.selectedAt = selectedAt;
        }

        private float age(double now) {
            return (float) Math.max(0.0, now - selectedAt);
        }

        private void remove(double now) {
            if (removingAt < 0F) {
                removingAt = now;
            }
        }

        private boolean removing() {
            return removingAt >= 0F;
        }

        private float removeAge(double now) {
            return (float) Math.max(0.0, now - removingAt);
        }
    }

    /**
     * One camera-relative, axis-aligned box together with the alpha it is drawn at.
     */
    private record BoxLayer(double minX, double minY, double minZ,
                            double maxX, double maxY, double maxZ, float alpha) {
    }
}
