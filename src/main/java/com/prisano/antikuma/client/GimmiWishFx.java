/*
 * Runs a full-screen post-processing shader chain centred on the nearest visible Gimmi or on the
 * finale overlay centre. tick() runs once per client tick: it follows level changes, picks the
 * target and moves a strength value toward 0 or 1. render() stores the view matrices at the
 * AFTER_SKY stage, then at AFTER_LEVEL runs the chain with uniforms and a strength interpolated by
 * partial tick. The chain is created lazily. It is closed after two ticks at zero strength, on a
 * level change and on a resource reload. A load or run failure disables the effect until the next
 * reload or reset.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.util.Comparator;

import net.mcreator.nastyasmiraclestonesmod.entity.GimmiEntity;
import net.mcreator.nastyasmiraclestonesmod.entity.GimmiSigilEntity;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RenderLevelStageEvent;

import org.joml.Matrix4f;
import org.lwjgl.opengl.GL11;

public final class GimmiWishFx {
    private static ClientLevel level;
    private static Vec3 center = Vec3.f_82478_;
    private static int gimmiId = -1;
    /**
     * Inverse of projection × view, built at AFTER_SKY and passed to the wish pass as
     * InverseViewProjection.
     */
    private static final Matrix4f inverseViewProjection = new Matrix4f();
    private static final Matrix4f worldView = new Matrix4f();
    private static float previousStrength;
    private static float strength;
    private static PostChain chain;
    private static EffectInstance wish;
    private static EffectInstance glow;
    private static int width;
    private static int height;
    /**
     * Set after a failure so render stops trying to rebuild the chain every frame; reload() clears
     * it.
     */
    private static boolean unavailable;

    private GimmiWishFx() {}

    public static void registerReloadListener(RegisterClientReloadListenersEvent event) {
        // The reload runs on the client main thread through execute and also resets the finale
        // client.
        event.registerReloadListener((ResourceManagerReloadListener) manager -> Minecraft.m_91087_().execute(() -> {
            reload();
            GimmiFinaleClient.reload();
        }));
    }

    public static void tick() {
        Minecraft minecraft = Minecraft.m_91087_();
        // Any change of level object, including joining or leaving a world, wipes all stored state
        // before tracking resumes.
        if (minecraft.f_91073_ != level) {
            reset();
            level = minecraft.f_91073_;
        }
        if (level == null || minecraft.f_91074_ == null) return;

        LocalPlayer player = minecraft.f_91074_;
        // A live sigil within one block of the player widens the Gimmi search.
        boolean sigilNearby = !level.m_6443_(GimmiSigilEntity.class, player.m_20191_().m_82400_(1.0), sigil -> sigil.m_6084_()).isEmpty();
        // Without a sigil the search box is 60 blocks and squared distance must be at most 3600
        // (60 blocks), which trims the box corners. With a sigil the box grows to 128 and the
        // distance check is dropped. A Gimmi is only counted while its finale opacity is above
        // zero, and the nearest one wins.
        GimmiEntity gimmi = level.m_6443_(GimmiEntity.class, player.m_20191_().m_82400_(sigilNearby ? 128.0 : 60.0), entity -> entity.m_6084_()
                && GimmiFinaleClient.gimmiOpacity(entity.m_19879_(), 0.0F) > 0.0F
                && (sigilNearby || entity.m_20280_(player) <= 3600.0)).stream()
                .min(Comparator.comparingDouble(entity -> entity.m_20280_(player)))
                .orElse(null);
        // The centre is taken only when the target changes, so it stays where that Gimmi was first
        // picked and does not follow it.
        if (gimmi != null && gimmi.m_19879_() != gimmiId) {
            gimmiId = gimmi.m_19879_();
            center = gimmi.m_20182_();
        }
        Vec3 finaleCenter = GimmiFinaleClient.overlayCenter(player.m_20182_());
        if (finaleCenter != null) center = finaleCenter;
        previousStrength = strength;
        // Strength rises 0.08 per tick (13 ticks from 0 to 1) while there is a target. It falls
        // 0.1 per tick (10 ticks), or 0.25 (4 ticks) once the finale barrier is released.
        float step = gimmi != null || finaleCenter != null ? 0.08F : GimmiFinaleClient.barrierReleased() ? -0.25F : -0.1F;
        strength = Mth.m_14036_(strength + step, 0.0F, 1.0F);
        // Both values must be zero so the chain is freed only after a whole tick in which the
        // interpolated strength is zero.
        if (strength == 0.0F && previousStrength == 0.0F) close();
    }

    public static void render(RenderLevelStageEvent event) {
        if (event.getStage() == RenderLevelStageEvent.Stage.AFTER_SKY) {
            // AFTER_SKY comes earlier in the same frame, so AFTER_LEVEL uses this frame's
            // matrices.
            worldView.set(event.getPoseStack().m_85850_().m_252922_());
            inverseViewProjection.set(event.getProjectionMatrix()).mul(worldView).invert();
            return;
        }
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_LEVEL || unavailable || level == null) return;

        float mix = Mth.m_14179_(event.getPartialTick(), previousStrength, strength);
        if (mix <= 0.0F) return;
        // Smoothstep eases the linear ramp: 0.5 stays 0.5, and 0.25 becomes about 0.156.
        mix = mix * mix * (3.0F - 2.0F * mix);

        Minecraft minecraft = Minecraft.m_91087_();
        RenderTarget target = minecraft.m_91385_();
        try {
            if (chain == null) {
                // The wish pass reads the main target, with its depth as DepthSampler, and writes
                // to wish_scene. The glow pass writes wish_scene back into the main target.
                chain = new PostChain(minecraft.m_91097_(), minecraft.m_91098_(), target, AntikumaAddon.id("shaders/post/gimmi_wish.json"));
                RenderTarget scene = chain.m_110036_("wish_scene");
                scene.m_83936_(GL11.GL_LINEAR);
                PostPass wishPass = chain.m_110042_("antikuma_addon:gimmi_wish", target, scene);
                wishPass.m_110069_("DepthSampler", target::m_83980_, target.f_83915_, target.f_83916_);
                wish = wishPass.m_110074_();
                glow = chain.m_110042_("antikuma_addon:gimmi_glow", scene, target).m_110074_();
                // Zeroed so the size check below resizes the new chain on its first frame.
                width = 0;
                height = 0;
            }
            if (width != target.f_83915_ || height != target.f_83916_) {
                width = target.f_83915_;
                height = target.f_83916_;
                chain.m_110025_(width, height);
            }

            Vec3 offset = event.getCamera().m_90583_().m_82546_(center);
            wish.m_108960_("InverseViewProjection").m_5679_(inverseViewProjection);
            wish.m_108960_("CameraOffset").m_5889_((float) offset.f_82479_, (float) offset.f_82480_, (float) offset.f_82481_);
            // Game time wraps every 72000 ticks before it is turned into seconds, keeping WishTime
            // between 0 and 3600 so float precision holds.
            wish.m_108960_("WishTime").m_5985_((level.m_46467_() % 72000L + event.getPartialTick()) / 20.0F);
            wish.m_108960_("Strength").m_5985_(mix);
            glow.m_108960_("Strength").m_5985_(mix);
            RenderSystem.disableBlend();
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            chain.m_110023_(event.getPartialTick());
        } catch (IOException | RuntimeException exception) {
            close();
            unavailable = true;
            AntikumaAddon.LOGGER.warn("Gimmi wish shader could not be loaded", exception);
        } finally {
            // Rebinds the main target and turns depth and default blending back on, since the
            // chain ran with them off.
            target.m_83947_(true);
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1, 1, 1, 1);
        }
    }

    public static void reset() {
        level = null;
        center = Vec3.f_82478_;
        gimmiId = -1;
        inverseViewProjection.identity();
        worldView.identity();
        previousStrength = 0.0F;
        strength = 0.0F;
        // Through reload(), a reset also frees the chain and clears the failure flag.
        reload();
    }

    /**
     * Returns the shared instance, which is rewritten at every AFTER_SKY stage.
     */
    public static Matrix4f worldView() {
        return worldView;
    }

    private static void reload() {
        close();
        unavailable = false;
    }

    private static void close() {
        // Safe to call repeatedly; it does nothing when no chain is open.
        if (chain == null) return;
        chain.close();
        chain = null;
        wish = null;
        glow = null;
    }
}
