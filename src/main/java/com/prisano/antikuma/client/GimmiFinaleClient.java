/*
 * Runs the client side of the Gimmi finale: packets add or drop one State per owner, and every
 * phase is derived from the packet's start tick measured against the level's tick. tick fires the
 * one-shot events (the burst sound and the orb expansion), ends states past their lifetime and
 * pins the local player to the rise path. render draws the avatars, the burst, the orb visuals and
 * a bloom post pass. A change of level resets everything, and the local player's movement values
 * are saved before the first pin and put back when it ends. Other code reads this state through
 * frozen, drawingAvatar, avatarOpacity, gimmiOpacity, overlayCenter and barrierReleased.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.prisano.antikuma.init.AntikumaSounds;
import com.prisano.antikuma.network.GimmiFinalePacket;
import com.prisano.antikuma.power.GimmiWishTiming;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.AbstractClientPlayer;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.resources.sounds.SimpleSoundInstance;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RenderLevelStageEvent;

public final class GimmiFinaleClient {
    /**
     * Keyed by owner UUID, so there is at most one finale per owner; a new packet replaces the
     * state together with its one-shot flags.
     */
    private static final Map<UUID, State> ACTIVE = new HashMap<>();
    private static ClientLevel level;
    /**
     * The player currently pinned; noGravity and noPhysics hold the values restoreMovement puts
     * back.
     */
    private static LocalPlayer floating;
    private static boolean noGravity;
    private static boolean noPhysics;
    /**
     * True only while finale avatars are being drawn, so code outside this class can tell those
     * draws apart and read avatarOpacity for them.
     */
    private static boolean drawingAvatar;
    private static float avatarOpacity;
    private static PostChain bloom;
    private static EffectInstance bloomEffect;
    private static int width;
    private static int height;
    /**
     * Set after the glow shader fails once and kept until reload, so a failing chain is not
     * rebuilt every frame.
     */
    private static boolean bloomUnavailable;

    private GimmiFinaleClient() {
    }

    public static void receive(GimmiFinalePacket packet) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Any change of level, including leaving one, drops all states before the packet is
        // stored.
        if (minecraft.f_91073_ != level) {
            reset();
            level = minecraft.f_91073_;
        }
        // A removal packet drops the owner's orb visuals together with the state.
        if (packet.removed()) {
            ACTIVE.remove(packet.owner());
            GimmiOrbVisuals.remove(packet.owner());
        } else {
            ACTIVE.put(packet.owner(), new State(packet));
        }
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ != level) {
            reset();
            level = minecraft.f_91073_;
        }
        if (level == null) {
            return;
        }
        Iterator<State> iterator = ACTIVE.values().iterator();
        while (iterator.hasNext()) {
            State state = iterator.next();
            // Ages here use whole ticks; render adds the partial tick.
            float age = age(state.packet, 0F);
            // The burst flag is set even when no sound plays, so this check runs only once per
            // state.
            if (!state.burst && age >= 98.0F) {
                state.burst = true;
                // Only play the burst sound if it is not already stale and the player is nearby
                if (age < 108.0F && minecraft.f_91074_ != null
                        && minecraft.f_91074_.m_20182_().m_82557_(state.packet.center()) <= 3600) {
                    minecraft.m_91106_().m_120367_(SimpleSoundInstance.m_119755_(
                            AntikumaSounds.GIMMI_WISH_BURST.get(), 1F, 1F));
                }
            }
            // After 401 ticks the state and its orb visuals are dropped.
            if (age >= 401.0F) {
                GimmiOrbVisuals.remove(state.packet.owner());
                iterator.remove();
                continue;
            }
            // The orb starts at 108 ticks at the path height for that age plus 0.4; it is passed
            // the ticks already elapsed since 108 so a late arrival catches up, e.g. a state first
            // seen at age 150 expands with 42.
            if (!state.orb && age >= 108.0F
                    && age < 401.0F) {
                Vec3 start = state.packet.start();
                double y = GimmiWishTiming.height(108.0F, start.f_82480_,
                        state.packet.ground().f_82480_) + 0.4;
                GimmiOrbVisuals.expand(state.packet.owner(), start.f_82479_, y, start.f_82481_,
                        (int) age - 108);
                state.orb = true;
            }
        }
        // The local player is pinned only while their own finale is under 188 ticks.
        State own = minecraft.f_91074_ == null ? null : ACTIVE.get(minecraft.f_91074_.m_20148_());
        if (own == null || age(own.packet, 0F) >= 188.0F) {
            restoreMovement();
        } else {
            // Hold the local player in place along the rise path of the finale
            LocalPlayer player = minecraft.f_91074_;
            // On the first pinned tick, or when the player object changes, the previous player is
            // released; the gravity value to restore comes from the packet, while noPhysics is
            // read from the player's f_19794_.
            if (floating != player) {
                restoreMovement();
                floating = player;
                noGravity = own.packet.noGravity();
                noPhysics = player.f_19794_;
            }
            float age = age(own.packet, 0F);
            // These are rewritten every tick, so each tick starts again from the path with zero
            // velocity and f_19789_ at zero.
            player.m_20242_(true);
            player.f_19794_ = true;
            player.m_20256_(Vec3.f_82478_);
            player.f_19789_ = 0F;
            Vec3 start = own.packet.start();
            player.m_6034_(start.f_82479_, GimmiWishTiming.height(age, start.f_82480_, own.packet.ground().f_82480_),
                    start.f_82481_);
            // The f_19854_ to f_19856_ fields get the path evaluated one tick earlier, at age - 1.
            player.f_19854_ = start.f_82479_;
            player.f_19855_ = GimmiWishTiming.height(age - 1F, start.f_82480_, own.packet.ground().f_82480_);
            player.f_19856_ = start.f_82481_;
        }
        // The bloom chain is freed once no state and no orb core remains.
        if (ACTIVE.isEmpty() && !GimmiOrbVisuals.hasCores()) {
            closeBloom();
        }
    }

    /**
     * True from the first packet until 188 ticks, the same window in which the local player is
     * pinned.
     */
    public static boolean frozen(Entity entity) {
        State state = ACTIVE.get(entity.m_20148_());
        return state != null && age(state.packet, 0F) < 188.0F;
    }

    public static boolean drawingAvatar() {
        return drawingAvatar;
    }

    public static float avatarOpacity() {
        return avatarOpacity;
    }

    /**
     * Uses the first state whose gimmiId matches, in HashMap iteration order, and returns 1 when
     * none does.
     */
    public static float gimmiOpacity(int gimmiId, float partialTick) {
        for (State state : ACTIVE.values()) {
            if (state.packet.gimmiId() == gimmiId) {
                return GimmiWishTiming.gimmiOpacity(age(state.packet, partialTick));
            }
        }
        return 1F;
    }

    /**
     * Returns the centre of the first state under 168 ticks whose centre lies within 60 units of
     * eye (3600 is 60 squared), or null if there is none.
     */
    public static Vec3 overlayCenter(Vec3 eye) {
        for (State state : ACTIVE.values()) {
            if (age(state.packet, 0F) < 168.0F
                    && eye.m_82557_(state.packet.center()) <= 3600) {
                return state.packet.center();
            }
        }
        return null;
    }

    /**
     * True once any state reaches 168 ticks, the age at which overlayCenter stops returning that
     * state.
     */
    public static boolean barrierReleased() {
        return ACTIVE.values().stream().anyMatch(
                state -> age(state.packet, 0F) >= 168.0F);
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL
                || (ACTIVE.isEmpty() && !GimmiOrbVisuals.hasCores())) {
            return;
        }
        Minecraft minecraft = Minecraft.m_91087_();
        // Without a level seen by tick or receive there is no clock to age states against.
        if (level == null) {
            return;
        }
        MultiBufferSource.BufferSource buffers = minecraft.m_91269_().m_110104_();
        Vec3 camera = event.getCamera().m_90583_();
        for (State state : ACTIVE.values()) {
            // Preview states draw GimmiPreviewAvatar at the rising height; 6400 is 80 squared, so
            // previews further than 80 units from the camera are skipped.
            if (!state.packet.preview()) {
                continue;
            }
            float age = age(state.packet, event.getPartialTick());
            Vec3 position = state.packet.start();
            if (camera.m_82557_(position) > 6400.0) {
                continue;
            }
            // Each draw starts a fresh PoseStack from GimmiWishFx.worldView() and translates it
            // camera-relative, instead of using the event's pose stack.
            PoseStack pose = new PoseStack();
            pose.m_252931_(GimmiWishFx.worldView());
            pose.m_85837_(position.f_82479_ - camera.f_82479_,
                    GimmiWishTiming.height(age, position.f_82480_, state.packet.ground().f_82480_) - camera.f_82480_,
                    position.f_82481_ - camera.f_82481_);
            GimmiPreviewAvatar.render(pose, buffers, state.packet.previewSkin(),
                    state.packet.previewYaw(), GimmiWishTiming.white(age));
        }
        // The flag and the opacity are cleared in finally, so a renderer that throws cannot leave
        // later player draws marked as finale avatars.
        drawingAvatar = true;
        try {
            for (State state : ACTIVE.values()) {
                if (state.packet.preview()) {
                    continue;
                }
                Player candidate = level.m_46003_(state.packet.owner());
                float age = age(state.packet, event.getPartialTick());
                float opacity = GimmiWishTiming.white(age);
                // Skipped when the owner is not a loaded client player, when the avatar is
                // effectively transparent, or when it is the local player and the check on
                // f_91066_ is true.
                if (!(candidate instanceof AbstractClientPlayer player)
                        || opacity <= 0.001F
                        || (player == minecraft.f_91074_ && minecraft.f_91066_.m_92176_().m_90612_())) {
                    continue;
                }
                avatarOpacity = opacity;
                PoseStack pose = new PoseStack();
                pose.m_252931_(GimmiWishFx.worldView());
                Vec3 position = state.packet.start();
                pose.m_85837_(position.f_82479_ - camera.f_82479_,
                        GimmiWishTiming.height(age, position.f_82480_, state.packet.ground().f_82480_) - camera.f_82480_,
                        position.f_82481_ - camera.f_82481_);
                EntityRenderer<? super AbstractClientPlayer> renderer =
                        minecraft.m_91290_().m_114382_(player);
                // The yaw is interpolated by partial tick between the player's two yaw values.
                renderer.m_7392_(player, Mth.m_14189_(event.getPartialTick(), player.f_19859_, player.m_146908_()),
                        event.getPartialTick(), pose, buffers, 15728880);
            }
        } finally {
            drawingAvatar = false;
            avatarOpacity = 0F;
        }
        // Ends the GimmiModelBuffers WHITE batch before the burst pass.
        GimmiModelBuffers.endGlow(buffers);
        for (State state : ACTIVE.values()) {
            float age = age(state.packet, event.getPartialTick());
            // The burst shows for ages 90 to just under 112 and is drawn 0.9 above the path
            // height; its time is passed starting from 0, and the owner UUID's low bits give each
            // owner its own value.
            if (age < 90.0F || age >= 112.0F) {
                continue;
            }
            Vec3 position = state.packet.start();
            Vec3 origin = new Vec3(position.f_82479_,
                    GimmiWishTiming.height(age, position.f_82480_, state.packet.ground().f_82480_) + 0.9,
                    position.f_82481_);
            if (camera.m_82557_(origin) > 6400.0) {
                continue;
            }
            PoseStack pose = new PoseStack();
            pose.m_252931_(GimmiWishFx.worldView());
            pose.m_85837_(origin.f_82479_ - camera.f_82479_, origin.f_82480_ - camera.f_82480_,
                    origin.f_82481_ - camera.f_82481_);
            GimmiWishBurst.render(pose, buffers, age - 90.0F,
                    state.packet.owner().getLeastSignificantBits(), camera.m_82546_(origin));
        }
        buffers.m_109912_(RenderType.m_110502_());
        GimmiOrbVisuals.renderAtmosphere(event);
        GimmiOrbVisuals.render(event);
        renderBloom(minecraft, event.getPartialTick(), camera);
    }

    private static float age(GimmiFinalePacket packet, float partialTick) {
        // Clamped at zero: with started 1000, a tick of 1050 and partial 0.5, the age is 50.5;
        // with no level every age is 0.
        return level == null ? 0F : Math.max(0F, level.m_46467_() - packet.started() + partialTick);
    }

    private static void renderBloom(Minecraft minecraft, float partialTick, Vec3 camera) {
        if (bloomUnavailable) {
            return;
        }
        // Starts from the orb strength; with no orb cores, any state under 108 ticks can raise it
        // by its distance to the centre, where the smooth argument is 0 at 60 units and 1 at 72.
        float strength = GimmiOrbVisuals.bloomStrength(level.m_46467_(), partialTick, camera);
        if (!GimmiOrbVisuals.hasCores()) {
            for (State state : ACTIVE.values()) {
                if (age(state.packet, partialTick) < 108.0F) {
                    float distance = (float) camera.m_82554_(state.packet.center());
                    strength = Math.max(strength, 1F - GimmiWishTiming.smooth((distance - 60F) / 12F));
                }
            }
        }
        if (strength <= 0.001F) {
            return;
        }
        RenderTarget target = minecraft.m_91385_();
        try {
            // Built on first use; width and height are zeroed so the resize step below always runs
            // for a new chain.
            if (bloom == null) {
                bloom = new PostChain(minecraft.m_91097_(), minecraft.m_91098_(),
                        target, AntikumaAddon.id("shaders/post/gimmi_wish.json"));
                RenderTarget scene = bloom.m_110036_("wish_scene");
                bloomEffect = bloom.m_110042_("antikuma_addon:gimmi_glow",
                        target, scene).m_110074_();
                // Passes are added in order: gimmi_glow from target into wish_scene, then blit
                // from wish_scene back to target.
                bloom.m_110042_("blit", scene, target);
                width = 0;
                height = 0;
            }
            // The chain is resized whenever the main target's size differs from the last one seen.
            if (width != target.f_83915_ || height != target.f_83916_) {
                width = target.f_83915_;
                height = target.f_83916_;
                bloom.m_110025_(width, height);
            }
            bloomEffect.m_108960_("Strength").m_5985_(strength);
            bloomEffect.m_108960_("OrbMode").m_5985_(1F);
            RenderSystem.disableBlend();
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            bloom.m_110023_(partialTick);
        } catch (IOException | RuntimeException exception) {
            closeBloom();
            bloomUnavailable = true;
            AntikumaAddon.LOGGER.warn("Gimmi finale glow could not be loaded", exception);
        } finally {
            // Runs on every path, so the main target and the render state are put back for the
            // rest of the frame.
            target.m_83947_(true);
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1F, 1F, 1F, 1F);
        }
    }

    private static void restoreMovement() {
        // Does nothing when no player is pinned; otherwise puts back the saved values, zeroes
        // f_19789_ and releases the pin.
        if (floating == null) {
            return;
        }
        floating.m_20242_(noGravity);
        floating.f_19794_ = noPhysics;
        floating.f_19789_ = 0F;
        floating = null;
    }

    /**
     * Frees the shader resources and clears bloomUnavailable, so the next frame tries the glow
     * again.
     */
    public static void reload() {
        closeBloom();
        bloomUnavailable = false;
        GimmiOrbAtmosphere.reset();
        GimmiPreviewAvatar.reload();
    }

    /**
     * level is nulled so that the next tick or packet adopts the current level afresh.
     */
    public static void reset() {
        restoreMovement();
        ACTIVE.clear();
        GimmiOrbVisuals.reset();
        level = null;
        reload();
    }

    private static void closeBloom() {
        if (bloom != null) {
            bloom.close();
            bloom = null;
            bloomEffect = null;
        }
    }

    /**
     * Pairs a packet with flags marking the orb expansion and the burst as done, so each fires at
     * most once per packet.
     */
    private static final class State {
        final GimmiFinalePacket packet;
        boolean orb;
        boolean burst;

        State(GimmiFinalePacket packet) {
            this.packet = packet;
        }
    }
}
