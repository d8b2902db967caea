/*
 * Tracks orbs on the client, one per owner, and drives their visuals, sound and camera shake.
 * `expand` records a core whose timeline is measured in world game time. Each `render` call at the
 * `AFTER_LEVEL` stage removes finished cores, raises the shared shake strength, plays timed sounds
 * and draws each core through `GimmiOrbRenderer`. `renderAtmosphere` turns camera distance and
 * elapsed time into a tint and a flash for `GimmiOrbAtmosphere`. `applyCameraShake` spends the
 * shake strength and lets it decay. `remove` and `reset` stop each core's sounds and release the
 * atmosphere chain once no cores remain.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.power.GimmiWishTiming;
import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.client.event.ViewportEvent;

public class GimmiOrbVisuals {
    /**
     * An expanding core fades out over ticks 273 to 293 and is dropped once elapsed exceeds 295.
     */
    private static final int EXPANSION_TICKS = 293;
    /**
     * The rush runs from tick 201 to tick 201 + 72 = 273.
     */
    private static final int RUSH_START_TICKS = 201;
    private static final int RUSH_TICKS = 72;
    private static final int FADE_TICKS = 20;

    // Final diameter of the core in blocks.
    private static final float MAX_EXPANSION_SCALE = 1500.0f;
    // Diameter growth per tick before the rush.
    private static final float BUILDUP_SPEED = 2.7f;
    // Diameter at the start of the rush.
    private static final float RUSH_PHASE_SCALE = 543.7f;
    /**
     * Scales the core radius when measuring camera distance to the outer surface in bloom and
     * atmosphere calculations.
     */
    private static final float OUTER_SHELL_RADIUS_MULTIPLIER = 1.31f;

    /**
     * Concurrent map so `render` can remove entries while iterating. Each owner has at most one
     * core, and `expand` replaces any existing one.
     */
    private static final Map<UUID, VisualCore> CORES = new ConcurrentHashMap<>();
    /**
     * Raised to the strongest current value by `updateScreenShake` and decayed on each
     * camera-angle event.
     */
    private static float shakeStrength;

    private GimmiOrbVisuals() {}

    private static class VisualCore {
        private final Vec3 position;
        private final boolean expanding;
        private final long startGameTime;
        private final List<SoundInstance> oneShotSounds = new ArrayList<>();
        private boolean wishSoundStarted;
        private boolean rushWhooshStarted;

        private VisualCore(Vec3 position, boolean expanding, int elapsedTicks) {
            this.position = position;
            this.expanding = expanding;
            Minecraft minecraft = Minecraft.m_91087_();
            // The start time is set back by `elapsedTicks`, so a core announced partway through
            // its expansion continues from that point. Without a level, the start time is 0.
            this.startGameTime = minecraft.f_91073_ == null ? 0L : minecraft.f_91073_.m_46467_() - elapsedTicks;
        }

        private int elapsed(long gameTime) {
            // Clamped so a game time earlier than the start counts as tick 0.
            return Math.max(0, (int) (gameTime - this.startGameTime));
        }

        private boolean finished(long gameTime) {
            // Non-expanding cores never finish here; they leave only through `remove` or `reset`.
            return this.expanding && elapsed(gameTime) > EXPANSION_TICKS + 2;
        }

        private float scale(long gameTime, float partialTick) {
            if (!this.expanding) return 1.0f;
            float elapsed = elapsed(gameTime) + partialTick;
            return scaleForElapsed(elapsed);
        }

        private float opacity(long gameTime, float partialTick) {
            // The argument passed to `smooth` is 0 at tick 273 and 1 at tick 293. For example,
            // tick 283 passes 0.5.
            return 1.0f - GimmiWishTiming.smooth(
                    (elapsed(gameTime) + partialTick - (EXPANSION_TICKS - FADE_TICKS)) / FADE_TICKS);
        }

        private float radius(long gameTime, float partialTick) {
            return scale(gameTime, partialTick) * 0.5f;
        }

        /**
         * Shake applies only while the eye is outside the core. The shake range follows growth per
         * tick: during buildup the radius grows 1.35 per tick, giving 1.35 × 45 + 10 = 70.75
         * blocks. Strength goes from 0.18 at the edge of that range to 1.0 at the surface. A core
         * never lowers a stronger value set by another core earlier in the frame.
         */
        private void updateScreenShake(Minecraft minecraft, long gameTime, float partialTick) {
            if (!this.expanding || minecraft.f_91074_ == null) return;

            Vec3 eye = minecraft.f_91074_.m_20299_(partialTick);
            Vec3 coreCenter = this.position.m_82520_(0.0, 0.5, 0.0);
            double distance = eye.m_82554_(coreCenter);
            float radius = radius(gameTime, partialTick);
            double distanceToSurface = distance - radius;
            if (distanceToSurface <= 0.0) return;

            // Growth per tick is sampled one tick ahead with the same partial tick and floored at
            // 0.05. That floor keeps the range at 12.25 or more once the core has stopped growing.
            float nextRadius = radius(gameTime + 1L, partialTick);
            double blocksPerTick = Math.max(0.05, nextRadius - radius);
            double shakeDistance = Math.max(10.0, Math.min(220.0, blocksPerTick * 45.0 + 10.0));
            if (distanceToSurface < shakeDistance) {
                float proximity = (float) (1.0 - distanceToSurface / shakeDistance);
                shakeStrength = Math.max(shakeStrength, 0.18f + proximity * 0.82f);
            }
        }

        private void updateSound(Minecraft minecraft, long gameTime) {
            startSound(minecraft);
            // The whoosh plays once, the first time elapsed reaches 195.
            if (elapsed(gameTime) >= 195 && !this.rushWhooshStarted) {
                playSound(minecraft, AntikumaSounds.GIMMI_RUSH_WHOOSH.get(), 1.0f);
                this.rushWhooshStarted = true;
            }
        }

        private void startSound(Minecraft minecraft) {
            if (!this.expanding || minecraft.f_91073_ == null || minecraft.f_91074_ == null) return;
            // The wish sound plays only if the core is first seen within 4 ticks of its start. The
            // flag is set either way, so a late-joining client never plays it.
            if (!this.wishSoundStarted) {
                if (elapsed(minecraft.f_91073_.m_46467_()) <= 4) {
                    playSound(minecraft, AntikumaSounds.GIMMI_WISH_EXPANSION.get(), 1.0f);
                }
                this.wishSoundStarted = true;
            }
        }

        private void playSound(Minecraft minecraft, SoundEvent sound, float volume) {
            SimpleSoundInstance instance = SimpleSoundInstance.m_119755_(sound, 1.0f, volume);
            // Each started instance is kept so `stopOrbSounds` can stop it when the core is
            // replaced or removed.
            this.oneShotSounds.add(instance);
            minecraft.m_91106_().m_120367_(instance);
        }

        private void stopOrbSounds(Minecraft minecraft) {
            for (SoundInstance sound : this.oneShotSounds) {
                minecraft.m_91106_().m_120399_(sound);
            }
            this.oneShotSounds.clear();
        }

        private float spin(long gameTime, float partialTick) {
            // An expanding core at tick 100 has phase 0.341 and a rate factor of 25.7, giving a
            // value of about 2570. A static core gives (gameTime % 90) × 4, which ranges from 0 to
            // 360.
            float phase = this.expanding ? Math.min(1.0f, (elapsed(gameTime) + partialTick) / EXPANSION_TICKS) : 0.0f;
            // The spin rate factor rises from 8 to 60 over the expansion. Static cores use 4 on the
            // game time wrapped at 90 ticks, one whole turn.
            float time = this.expanding ? elapsed(gameTime) + partialTick : gameTime % 90L + partialTick;
            return time * (this.expanding ? 8.0f + 52.0f * phase : 4.0f);
        }

    }

    public static boolean hasCores() {
        return !CORES.isEmpty();
    }

    /**
     * Returns the strongest value over all cores. A core's contribution falls away as the camera's
     * distance from its outer surface rises through 60 to 72 blocks, and is weighted by the core's
     * fade-out opacity.
     */
    public static float bloomStrength(long gameTime, float partialTick, Vec3 cameraPosition) {
        float strength = 0f;
        for (var entry : CORES.values()) {
            float surfaceDistance = (float)(cameraPosition.m_82554_(entry.position.m_82520_(0.0, 0.5, 0.0)) - entry.radius(gameTime, partialTick) * OUTER_SHELL_RADIUS_MULTIPLIER);
            float farFromCore = 1f - GimmiWishTiming.smooth((surfaceDistance - 60f) / 12f);
            strength = Math.max(strength, entry.opacity(gameTime, partialTick) * farFromCore);
        }
        return strength;
    }

    /**
     * Called with the owner's position and how far the expansion has already run. Starting the
     * sound here, instead of waiting for the next frame, keeps the 4-tick window in `startSound`
     * from being missed.
     */
    public static void expand(UUID owner, double x, double y, double z, int elapsedTicks) {
        VisualCore core = new VisualCore(new Vec3(x, y, z), true, elapsedTicks);
        VisualCore replaced = CORES.put(owner, core);
        if (replaced != null) replaced.stopOrbSounds(Minecraft.m_91087_());
        core.startSound(Minecraft.m_91087_());
    }

    public static void remove(UUID owner) {
        VisualCore core = CORES.remove(owner);
        if (core != null) core.stopOrbSounds(Minecraft.m_91087_());
        // The atmosphere chain is closed once the last core is gone and is rebuilt if a later core
        // needs it.
        if (CORES.isEmpty()) GimmiOrbAtmosphere.reset();
    }

    public static void reset() {
        // Goes through `remove` for each owner so every core's sounds are stopped.
        for (UUID owner : new ArrayList<>(CORES.keySet())) remove(owner);
        shakeStrength = 0.0f;
        GimmiOrbAtmosphere.reset();
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || CORES.isEmpty()) return;

        Minecraft minecraft = Minecraft.m_91087_();
        // With no level loaded, all cores, the shake and the atmosphere are cleared.
        if (minecraft.f_91073_ == null) {
            reset();
            return;
        }
        // A fresh stack seeded with the world view from `GimmiWishFx`; each core is then
        // translated relative to the camera.
        PoseStack world = new PoseStack();
        world.m_252931_(GimmiWishFx.worldView());
        Vec3 cameraPosition = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        float partialTick = event.getPartialTick();
        long gameTime = minecraft.f_91073_.m_46467_();
        for (var entry : CORES.entrySet()) {
            VisualCore core = entry.getValue();
            // Finished cores are removed during iteration, which the concurrent map's iterator
            // tolerates, and are not drawn.
            if (core.finished(gameTime)) {
                remove(entry.getKey());
                continue;
            }
            core.updateScreenShake(minecraft, gameTime, partialTick);
            core.updateSound(minecraft, gameTime);
            world.m_85836_();
            // The +0.5 on y matches the core center used in the shake, bloom and atmosphere
            // distance checks.
            world.m_85837_(core.position.f_82479_ - cameraPosition.f_82479_,
                    core.position.f_82480_ - cameraPosition.f_82480_ + 0.5,
                    core.position.f_82481_ - cameraPosition.f_82481_);
            // Scale is passed as the diameter, spin as the time value, and fade opacity as
            // visibility.
            GimmiOrbRenderer.renderCore(world, buffers, core.scale(gameTime, partialTick),
                    core.spin(gameTime, partialTick), core.opacity(gameTime, partialTick));
            world.m_85849_();
        }
        // A single flush after all cores, so the shared buffers are submitted once per frame.
        GimmiOrbRenderer.endBatch(buffers);
    }

    /**
     * Uses the strongest tint and flash over all cores. `containing` rises as the distance to the
     * outer surface goes from −2 to 4, and `near` falls from 90 to 220. The flash starts over
     * ticks 4–7, applies within 40 to 68 blocks of the surface, and gives way to the tint as the
     * whiteout rises over ticks 18–26.
     */
    public static void renderAtmosphere(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || CORES.isEmpty()) return;
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null) return;
        Vec3 cameraPosition = event.getCamera().m_90583_();
        long gameTime = minecraft.f_91073_.m_46467_();
        float partialTick = event.getPartialTick();
        float tint = 0f;
        float flash = 0f;
        for (var entry : CORES.values()) {
            float elapsedTicks = entry.elapsed(gameTime) + partialTick;
            float radius = entry.radius(gameTime, partialTick) * OUTER_SHELL_RADIUS_MULTIPLIER;
            double distanceToSurface = cameraPosition.m_82554_(entry.position.m_82520_(0.0, 0.5, 0.0)) - radius;
            float containing = GimmiWishTiming.smooth((float)((distanceToSurface + 2.0) / 6.0));
            float near = 1f - GimmiWishTiming.smooth((float)((distanceToSurface - 90.0) / 130.0));
            float presence = containing * near * entry.opacity(gameTime, partialTick);
            float flashNear = 1f - GimmiWishTiming.smooth((float)((distanceToSurface - 40.0) / 28.0));
            float whiteout = GimmiWishTiming.smooth((elapsedTicks - 18f) / 8f);
            float imagePhase = GimmiWishTiming.smooth((elapsedTicks - 4f) / 3f);
            flash = Math.max(flash, presence * flashNear * imagePhase * (1f - whiteout));
            tint = Math.max(tint, presence * whiteout);
        }
        GimmiOrbAtmosphere.render(minecraft, partialTick, tint, flash);
    }

    /**
     * Offsets pitch, yaw and roll by sines of game time at different rates, then decays the
     * strength by 0.86 per call. Starting from 1.0, it drops below 0.01 and snaps to 0 on the 31st
     * call.
     */
    public static void applyCameraShake(ViewportEvent.ComputeCameraAngles event) {
        if (shakeStrength <= 0.001f) return;
        Minecraft minecraft = Minecraft.m_91087_();
        double time = (minecraft.f_91073_ == null ? 0.0 : minecraft.f_91073_.m_46467_()) + event.getPartialTick();
        float amount = shakeStrength;
        event.setPitch(event.getPitch() + (float) Math.sin(time * 3.9) * amount * 2.2f);
        event.setYaw(event.getYaw() + (float) Math.cos(time * 4.7) * amount * 2.6f);
        event.setRoll(event.getRoll() + (float) Math.sin(time * 5.4) * amount * 1.4f);
        shakeStrength *= 0.86f;
        if (shakeStrength < 0.01f) shakeStrength = 0.0f;
    }

    /**
     * Buildup is linear: 1 + 201 × 2.7 = 543.7 at tick 201, which matches the rush start and keeps
     * the curve continuous. The rush eases out to 1500 following the curve 1 − (1 − phase)⁴.
     * Halfway through, eased is 0.9375 and the scale is about 1440.2. After tick 273 the phase is
     * clamped, so the scale stays at 1500.
     */
    private static float scaleForElapsed(float elapsed) {
        if (elapsed <= RUSH_START_TICKS) {
            return 1.0f + Math.max(0f, elapsed) * BUILDUP_SPEED;
        }
        float phase = Math.max(0f, Math.min(1f, (elapsed - RUSH_START_TICKS) / (float)RUSH_TICKS));
        float eased = 1f - (float) Math.pow(1f - phase, 4.0);
        return RUSH_PHASE_SCALE + eased * (MAX_EXPANSION_SCALE - RUSH_PHASE_SCALE);
    }
}
