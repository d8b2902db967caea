/*
 * Draws a timed highlight over living entities that a caster has selected, and gives entity
 * rendering a matching tint strength. Each caster-target pair owns one Visual holding the world
 * tick of selection and optional removal and acceleration times; coverage turns these into a value
 * from 0 to 1, or a negative value once finished. add, clear and accelerate update the map, render
 * draws a growing fill, a bright leading edge and an outline for each visible entry and drops
 * finished ones, and tintAlpha reads the same coverage.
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
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public final class EphemeralMobSelectionRender {
    /**
     * SWIPE_TICKS is the length of the swipe in and out, FAST_REMOVE_TICKS the length of the
     * accelerated fade, and HOLD_TICKS the age at which an unremoved selection starts fading on
     * its own.
     */
    private static final int SWIPE_TICKS = 16;
    private static final int FAST_REMOVE_TICKS = 5;
    private static final int HOLD_TICKS = 200;
    /**
     * Squared so render can compare squared distances: a box whose centre is more than 128 blocks
     * from the camera is skipped.
     */
    private static final double MAX_RENDER_DISTANCE_SQR = 128.0 * 128.0;
    /**
     * Insertion-ordered; add replaces an existing pair with a new Visual, restarting its timeline.
     */
    private static final Map<Key, Visual> SELECTED = new LinkedHashMap<>();

    private EphemeralMobSelectionRender() {
    }

    /**
     * age backdates the selection: with world time 1000 and age 50, selectedAt is 950, so the box
     * appears fully swiped in. Negative ages count as 0, and with no world the time base is 0.
     */
    public static void add(UUID caster, UUID target, int entityId, int age) {
        Minecraft minecraft = Minecraft.m_91087_();
        long now = minecraft.f_91073_ == null ? 0L : minecraft.f_91073_.m_46467_();
        SELECTED.put(new Key(caster, target), new Visual(target,
                entityId, now - Math.max(0, age)));
    }

    /**
     * With no world there is no clock for a fade, so entries are dropped at once; otherwise each
     * of the caster's visuals starts its removal swipe.
     */
    public static void clear(UUID caster) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            SELECTED.keySet().removeIf(key -> key.caster().equals(caster));
            return;
        }
        double now = minecraft.f_91073_.m_46467_();
        SELECTED.forEach((key, visual) -> {
            if (key.caster().equals(caster)) visual.remove(now);
        });
    }

    public static void clear(UUID caster, UUID target) {
        Minecraft minecraft = Minecraft.m_91087_();
        Key key = new Key(caster, target);
        Visual visual = SELECTED.get(key);
        if (visual == null) return;
        if (minecraft.f_91073_ == null) {
            SELECTED.remove(key);
            return;
        }
        visual.remove(minecraft.f_91073_.m_46467_());
    }

    /**
     * Creates the pair if it was never added, dated now, then starts the five-tick fast fade.
     */
    public static void accelerate(UUID caster, UUID target, int entityId) {
        Minecraft minecraft = Minecraft.m_91087_();
        long now = minecraft.f_91073_ == null ? 0L : minecraft.f_91073_.m_46467_();
        SELECTED.computeIfAbsent(new Key(caster, target),
                ignored -> new Visual(target, entityId, now)).accelerate(now);
    }

    /**
     * Matches on both entity id and UUID and takes the strongest matching visual, scaled to at
     * most 0.24; finished visuals add nothing here but are removed only by render.
     */
    public static float tintAlpha(LivingEntity entity, float partialTick) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || SELECTED.isEmpty()) return 0.0F;
        double time = minecraft.f_91073_.m_46467_() + (double) partialTick;
        float alpha = 0.0F;
        for (Visual visual : SELECTED.values()) {
            if (visual.entityId != entity.m_19879_()
                    || !visual.target.equals(entity.m_20148_())) continue;
            float coverage = coverage(visual, time);
            if (coverage < 0.0F) continue;
            alpha = Math.max(alpha, 0.24F * coverage);
        }
        return alpha;
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_ENTITIES
                || SELECTED.isEmpty()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        // Without a level no entity can be looked up, so all selections are dropped.
        if (level == null) {
            SELECTED.clear();
            return;
        }
        float partialTick = event.getPartialTick();
        double now = level.m_46467_() + (double) partialTick;
        Vec3 camera = event.getCamera().m_90583_();
        List<BoxLayer> fills = new ArrayList<>();
        List<BoxLayer> lines = new ArrayList<>();
        Iterator<Map.Entry<Key, Visual>> iterator
                = SELECTED.entrySet().iterator();
        while (iterator.hasNext()) {
            Visual visual = iterator.next().getValue();
            float alpha = coverage(visual, now);
            // The only place where entries expire by time.
            if (alpha < 0.0F) {
                iterator.remove();
                continue;
            }
            // Nearly invisible frames draw nothing, but the entry is kept.
            if (alpha < 0.002F) continue;
            Entity entity = level.m_6815_(visual.entityId);
            // The UUID check guards against the id now belonging to a different entity.
            if (!(entity instanceof LivingEntity living)
                    || !living.m_20148_().equals(visual.target)) continue;
            // Interpolating between the previous and current position by partial tick keeps the
            // box on the entity between ticks; the bounding box is shifted by that difference and
            // grown by 0.045 on each side.
            double x = Mth.m_14139_(partialTick, living.f_19790_,
                    living.m_20185_());
            double feetY = Mth.m_14139_(partialTick, living.f_19791_,
                    living.m_20186_());
            double z = Mth.m_14139_(partialTick, living.f_19792_,
                    living.m_20189_());
            AABB base = living.m_20191_().m_82386_(x - living.m_20185_(),
                    feetY - living.m_20186_(), z - living.m_20189_())
                    .m_82400_(0.045);
            double centerX = (base.f_82288_ + base.f_82291_) * 0.5 - camera.f_82479_;
            double centerY = (base.f_82289_ + base.f_82292_) * 0.5 - camera.f_82480_;
            double centerZ = (base.f_82290_ + base.f_82293_) * 0.5 - camera.f_82481_;
            if (centerX * centerX + centerY * centerY + centerZ * centerZ
                    > MAX_RENDER_DISTANCE_SQR) continue;
            double minX = base.f_82288_ - camera.f_82479_;
            double minY = base.f_82289_ - camera.f_82480_;
            double minZ = base.f_82290_ - camera.f_82481_;
            double maxX = base.f_82291_ - camera.f_82479_;
            double maxY = base.f_82292_ - camera.f_82480_;
            double maxZ = base.f_82293_ - camera.f_82481_;
            // The fill grows along X with coverage: for a box from -0.35 to 0.35 at coverage 0.5,
            // swipeX is 0.0.
            double swipeX = minX + (maxX - minX) * alpha;
            fills.add(new BoxLayer(minX, minY, minZ, swipeX, maxY, maxZ,
                    0.15F));
            // Half-width of the bright edge is 5% of the box width, clamped to 0.014..0.04; a
            // width of 0.7 gives 0.035, a band 0.07 wide centred on swipeX and clipped to the box.
            double edgeWidth = Math.min(0.04, Math.max(0.014,
                    (maxX - minX) * 0.05));
            fills.add(new BoxLayer(Math.max(minX, swipeX - edgeWidth),
                    minY, minZ, Math.min(maxX, swipeX + edgeWidth), maxY, maxZ,
                    0.27F));
            lines.add(new BoxLayer(minX, minY, minZ, swipeX, maxY, maxZ,
                    0.66F));
        }
        if (fills.isEmpty()) return;
        PoseStack pose = event.getPoseStack();
        RenderType fillType = RenderType.m_269313_();
        VertexConsumer fillBuffer = minecraft.m_91269_().m_110104_()
                .m_6299_(fillType);
        for (BoxLayer layer : fills) {
            LevelRenderer.m_269208_(pose, fillBuffer, layer.minX(),
                    layer.minY(), layer.minZ(), layer.maxX(), layer.maxY(),
                    layer.maxZ(), 1.0F, 0.30F, 0.60F, layer.alpha());
        }
        // Each batch is flushed before the next buffer is taken, so fills and outlines are drawn
        // with their own render type.
        minecraft.m_91269_().m_110104_().m_109912_(fillType);

        RenderType lineType = RenderType.m_110504_();
        VertexConsumer lineBuffer = minecraft.m_91269_().m_110104_()
                .m_6299_(lineType);
        for (BoxLayer layer : lines) {
            LevelRenderer.m_109646_(pose, lineBuffer, new AABB(
                    layer.minX(), layer.minY(), layer.minZ(), layer.maxX(),
                    layer.maxY(), layer.maxZ()), 1.0F, 0.68F, 0.82F,
                    layer.alpha());
        }
        minecraft.m_91269_().m_110104_().m_109912_(lineType);
    }

    public static void reset() {
        SELECTED.clear();
    }

    /**
     * Removal is checked before acceleration, so a clear after accelerate switches back to the
     * 16-tick fade. The normal timeline swipes in over ticks 0 to 16, stays full until 200, then
     * swipes out until 216. Example: age 4 gives 0.25, smoothed to 0.15625; four ticks into a
     * removal gives 0.75, smoothed to 0.84375.
     */
    private static float coverage(Visual visual, double now) {
        if (visual.removing()) {
            float removeAge = visual.removeAge(now);
            if (removeAge >= SWIPE_TICKS) return -1.0F;
            return smoother(1.0F - removeAge / SWIPE_TICKS);
        }
        if (visual.accelerating()) {
            float accelerationAge = visual.accelerationAge(now);
            if (accelerationAge >= FAST_REMOVE_TICKS) return -1.0F;
            return smoother(1.0F - accelerationAge / FAST_REMOVE_TICKS);
        }

        float age = visual.age(now);
        if (age >= SWIPE_TICKS + HOLD_TICKS) return -1.0F;
        if (age >= HOLD_TICKS) return smoother(
                1.0F - (age - HOLD_TICKS) / SWIPE_TICKS);
        return smoother(Math.min(1.0F, age / SWIPE_TICKS));
    }

    /**
     * Clamps to 0..1 and applies 3x² − 2x³, which eases both ends; 0.5 stays 0.5.
     */
    private static float smoother(float value) {
        float clamped = Mth.m_14036_(value, 0.0F, 1.0F);
        return clamped * clamped * (3.0F - 2.0F * clamped);
    }

    private record Key(UUID caster, UUID target) {
    }

    private record BoxLayer(double minX, double minY, double minZ,
            double maxX, double maxY, double maxZ, float alpha) {
    }

    /**
     * removingAt and acceleratingAt hold -1 while unset; otherwise they hold world ticks plus
     * partial tick.
     */
    private static final class Visual {
        private final UUID target;
        private final int entityId;
        private final long selectedAt;
        private double removingAt = -1.0;
        private double acceleratingAt = -1.0;

        private Visual(UUID target, int entityId, long selectedAt) {
            this.target = target;
            this.entityId = entityId;
            this.selectedAt = selectedAt;
        }

        private float age(double now) {
            return (float) Math.max(0.0, now - selectedAt);
        }

        /**
         * A second remove keeps the first start time, so repeated clears do not restart the fade.
         */
        private void remove(double now) {
            if (removingAt >= 0.0F) return;
            removingAt = now;
        }

        /**
         * Clears any pending removal, because coverage checks removal first and would otherwise
         * ignore the acceleration.
         */
        private void accelerate(double now) {
            removingAt = -1.0F;
            acceleratingAt = now;
        }

        private boolean accelerating() {
            return acceleratingAt >= 0.0F;
        }

        private float accelerationAge(double now) {
            return (float) Math.max(0.0, now - acceleratingAt);
        }

        private boolean removing() {
            return removingAt >= 0.0F;
        }

        private float removeAge(double now) {
            return (float) Math.max(0.0, now - removingAt);
        }
    }
}
