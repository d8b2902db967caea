/*
 * Drives a client-side black-sky overlay and camera shake while one or more casters' effects are
 * live. update records a VisualState for each caster UUID, and clientTick prunes entries that have
 * expired. Every query (isActive, isShaking, skyAlpha) calls clientTick first, so expired entries
 * are never drawn. Both event handlers read the shared ACTIVE map: one adds a wobble to yaw and
 * pitch, and the other draws a translucent dark box around the pose origin after the sky stage.
 * Time is the value from m_46467_, which the code treats as ticks.
 */
package com.prisano.antikuma.client;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.BufferUploader;
import com.mojang.blaze3d.vertex.DefaultVertexFormat;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.Tesselator;
import com.mojang.blaze3d.vertex.VertexFormat;
import com.prisano.antikuma.entity.CatNoirBlockEntity;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "antikuma_addon", value = Dist.CLIENT)
public final class CatNoirScreenFx {
    /**
     * Alpha ramps from 0 to full over this many ticks after startedAt.
     */
    private static final int FADE_IN_TICKS = 20;
    /**
     * Alpha falls from full to 0 over this many ticks before expiresAt.
     */
    private static final int FADE_OUT_TICKS = 30;
    private static final int SHAKE_EXTRA_TICKS = 100;
    /**
     * Keyed by caster, so overlapping effects are tracked independently and skyAlpha takes the
     * strongest one.
     */
    private static final Map<UUID, VisualState> ACTIVE = new HashMap<>();

    private CatNoirScreenFx() {
    }

    /**
     * With active false, or with f_91073_ null, the caster's entry is removed. Otherwise startedAt
     * is kept from any existing entry, so repeated updates do not restart the fade-in. expiresAt
     * becomes now plus the remaining ticks, clamped to at least 1. Example: now=500 and
     * remainingShelterTicks=0 give expiresAt=501.
     */
    public static void update(UUID casterId, boolean active, int remainingShelterTicks) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!active || minecraft.f_91073_ == null) {
            ACTIVE.remove(casterId);
            return;
        }

        long now = minecraft.f_91073_.m_46467_();
        ACTIVE.compute(casterId, (uuid, state) -> new VisualState(
                state == null ? now : state.startedAt(),
                now + Math.max(1, remainingShelterTicks)));
    }

    public static void reset() {
        ACTIVE.clear();
    }

    /**
     * Removes only entries whose expiresAt is strictly before now, so an entry expiring exactly
     * now survives this tick. When f_91073_ is null, everything is cleared so no entry outlives
     * that state.
     */
    public static void clientTick() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) {
            ACTIVE.clear();
            return;
        }

        long now = minecraft.f_91073_.m_46467_();
        ACTIVE.values().removeIf(state -> state.expiresAt() < now);
    }

    @SubscribeEvent
    public static void onCameraAngles(ViewportEvent.ComputeCameraAngles event) {
        if (!isShaking()) return;

        double time = Minecraft.m_91087_().f_91073_ == null
                ? 0.0
                : Minecraft.m_91087_().f_91073_.m_46467_() + (double) event.getPartialTick();
        event.setYaw(event.getYaw() + (float) (Math.sin(time * 1.7) * 0.7));
        event.setPitch(event.getPitch() + (float) (Math.cos(time * 1.35) * 0.45));
    }

    @SubscribeEvent
    public static void onRenderLevelStage(RenderLevelStageEvent event) {
        // Only AFTER_SKY draws, so the box goes down right after the sky and before the stages
        // that follow.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_SKY) return;
        renderBlackSky(event.getPoseStack(), event.getPartialTick());
    }

    /**
     * Prunes first, so the answer reflects expiries up to the current clock.
     */
    public static boolean isActive() {
        clientTick();
        return !ACTIVE.isEmpty();
    }

    /**
     * shakeDuration is capped at SKY_TOTAL_TICKS, and skyTail is the part of the sky period that
     * follows the shake. Example: if SKY_TOTAL_TICKS were 400 and LIFETIME 200, shakeDuration
     * would be 300 and skyTail 100.
     */
    private static boolean isShaking() {
        clientTick();
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return false;
        long now = minecraft.f_91073_.m_46467_();
        long shakeDuration = Math.min(CatNoirBlockEntity.SKY_TOTAL_TICKS,
                CatNoirBlockEntity.LIFETIME + SHAKE_EXTRA_TICKS);
        // The camera shakes until only this many ticks of the effect remain.
        long skyTail = CatNoirBlockEntity.SKY_TOTAL_TICKS - shakeDuration;
        return ACTIVE.values().stream().anyMatch(state -> state.expiresAt() - now > skyTail);
    }

    /**
     * Returns false without touching render state when alpha is 0 or less. A RuntimeException from
     * drawing is swallowed and reported as false. Once drawing starts, the finally block always
     * restores depth writes, depth test and culling and turns blending off, undoing what
     * drawBlackSky set.
     */
    public static boolean renderBlackSky(PoseStack poseStack, float partialTick) {
        float alpha = skyAlpha(partialTick);
        if (alpha <= 0.0F) return false;

        try {
            drawBlackSky(poseStack, alpha);
            return true;
        } catch (RuntimeException ignored) {
            return false;
        } finally {
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.enableCull();
            RenderSystem.disableBlend();
        }
    }

    /**
     * For each entry, alpha is the smaller of its fade-in and fade-out ramps, and the largest
     * across entries wins. Example: 10 ticks after start with 100 left gives fadeIn 0.5 and
     * fadeOut 1, so alpha is 0.5. With 15 left, fadeOut is 0.5. Before the start or after expiry,
     * a ramp clamps to 0.
     */
    private static float skyAlpha(float partialTick) {
        clientTick();
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return 0.0F;

        double now = minecraft.f_91073_.m_46467_() + partialTick;
        double alpha = 0.0;
        for (VisualState state : ACTIVE.values()) {
            double fadeIn = clamp01((now - state.startedAt()) / FADE_IN_TICKS);
            double fadeOut = clamp01((state.expiresAt() - now) / FADE_OUT_TICKS);
            alpha = Math.max(alpha, Math.min(fadeIn, fadeOut));
        }
        return (float) alpha;
    }

    /**
     * Draws the six faces of a cube 220 units across, centred on the pose origin, as one quad
     * batch. Depth test and culling are off so every face shows from inside whatever its winding.
     * Depth writes are off so the box does not occlude geometry drawn later.
     */
    private static void drawBlackSky(PoseStack poseStack, float alpha) {
        float size = 110.0f;
        float minX = -size;
        float maxX = size;
        float minY = -size;
        float maxY = size;
        float minZ = -size;
        float maxZ = size;
        Matrix4f matrix = poseStack.m_85850_().m_252922_();

        RenderSystem.enableBlend();
        RenderSystem.defaultBlendFunc();
        RenderSystem.disableDepthTest();
        RenderSystem.disableCull();
        RenderSystem.depthMask(false);
        RenderSystem.setShader(GameRenderer::m_172811_);

        BufferBuilder builder = Tesselator.m_85913_().m_85915_();
        builder.m_166779_(VertexFormat.Mode.QUADS, DefaultVertexFormat.f_85815_);

        // Opacity is capped at 205 of 255, so the scene stays partly visible at full strength.
        // Example: alpha 0.5 gives round(102.5)=103.
        int opacity = Math.max(0, Math.min(205, Math.round(alpha * 205.0f)));
        face(builder, matrix, opacity, minX, minY, minZ, maxX, minY, minZ, maxX, maxY, minZ, minX, maxY, minZ);
        face(builder, matrix, opacity, maxX, minY, maxZ, minX, minY, maxZ, minX, maxY, maxZ, maxX, maxY, maxZ);
        face(builder, matrix, opacity, minX, minY, maxZ, minX, minY, minZ, minX, maxY, minZ, minX, maxY, maxZ);
        face(builder, matrix, opacity, maxX, minY, minZ, maxX, minY, maxZ, maxX, maxY, maxZ, maxX, maxY, minZ);
        face(builder, matrix, opacity, minX, maxY, minZ, maxX, maxY, minZ, maxX, maxY, maxZ, minX, maxY, maxZ);
        face(builder, matrix, opacity, minX, minY, maxZ, maxX, minY, maxZ, maxX, minY, minZ, minX, minY, minZ);

        BufferUploader.m_231202_(builder.m_231175_());
    }

    private static void face(BufferBuilder builder, Matrix4f matrix, int alpha,
                             float x1, float y1, float z1,
                             float x2, float y2, float z2,
                             float x3, float y3, float z3,
                             float x4, float y4, float z4) {
        vertex(builder, matrix, alpha, x1, y1, z1);
        vertex(builder, matrix, alpha, x2, y2, z2);
        vertex(builder, matrix, alpha, x3, y3, z3);
        vertex(builder, matrix, alpha, x4, y4, z4);
    }

    private static void vertex(BufferBuilder builder, Matrix4f matrix, int alpha, float x, float y, float z) {
        // Each vertex is transformed by the pose matrix and given the fixed dark colour (10, 11,
        // 12) with the shared alpha.
        builder.m_252986_(matrix, x, y, z).m_6122_(10, 11, 12, alpha).m_5752_();
    }

    private static double clamp01(double value) {
        return Math.min(1.0, Math.max(0.0, value));
    }

    /**
     * Both fields are clock values: startedAt is when the caster was first recorded, and expiresAt
     * is when clientTick starts treating the entry as expired.
     */
    private record VisualState(long startedAt, long expiresAt) {
    }
}
