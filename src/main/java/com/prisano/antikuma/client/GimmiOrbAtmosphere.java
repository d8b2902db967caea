/*
 * Draws a full-screen atmosphere effect from a post-processing chain defined in
 * `shaders/post/gimmi_orb_atmosphere.json`. The chain is built on the first `render` call. One
 * pass reads the main target and writes into the chain's `orb_scene` target, with the main depth
 * buffer bound as an extra sampler. A second pass copies `orb_scene` back onto the main target.
 * The static chain, effect, cached size and failure flag are shared between `render` and `reset`.
 * After any failure, rendering is skipped until `reset` clears the flag and lets the next call
 * build the chain again.
 */
package com.prisano.antikuma.client;

import com.prisano.antikuma.AntikumaAddon;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.EffectInstance;
import net.minecraft.client.renderer.PostChain;
import net.minecraft.client.renderer.PostPass;

import org.lwjgl.opengl.GL11;

public final class GimmiOrbAtmosphere {
    /**
     * Null until the first visible frame, and again after `reset`; a null chain makes the next
     * `render` build everything anew.
     */
    private static PostChain chain;
    private static EffectInstance effect;
    /**
     * Size last passed to the chain's resize call, compared against the main target each frame.
     */
    private static int width;
    private static int height;
    /**
     * Set by the catch block so later frames return at once; only `reset` clears it.
     */
    private static boolean unavailable;

    private GimmiOrbAtmosphere() {
    }

    public static void render(Minecraft mc, float partialTick, float tint, float flash) {
        // This early exit happens before the try block, so on frames where both values are at most
        // 0.001 neither the chain nor the GL state restore runs.
        if (unavailable || tint <= 0.001F && flash <= 0.001F) return;
        RenderTarget main = mc.m_91385_();
        try {
            if (chain == null) {
                chain = new PostChain(mc.m_91097_(), mc.m_91098_(), main,
                        AntikumaAddon.id("shaders/post/gimmi_orb_atmosphere.json"));
                RenderTarget sceneTarget = chain.m_110036_("orb_scene");
                sceneTarget.m_83936_(GL11.GL_LINEAR);
                PostPass atmosphere = chain.m_110042_("antikuma_addon:gimmi_orb_atmosphere", main, sceneTarget);
                // The atmosphere shader also samples the main target's depth buffer.
                atmosphere.m_110069_("DepthSampler", main::m_83980_,
                        main.f_83915_, main.f_83916_);
                effect = atmosphere.m_110074_();
                chain.m_110042_("blit", sceneTarget, main);
                // Zeroing the cached size guarantees the resize block below runs on the frame the
                // chain is built.
                width = 0;
                height = 0;
            }
            // The chain is resized only when the main target's dimensions change, not on every
            // frame.
            if (width != main.f_83915_ || height != main.f_83916_) {
                width = main.f_83915_;
                height = main.f_83916_;
                chain.m_110025_(width, height);
            }
            // Both uniforms are written every frame before the chain runs, because the caller
            // recomputes them per frame.
            effect.m_108960_("Tint").m_5985_(tint);
            effect.m_108960_("Flash").m_5985_(flash);
            // Blending, depth testing and depth writes are switched off for the chain's passes;
            // the finally block turns them back on.
            RenderSystem.disableBlend();
            RenderSystem.disableDepthTest();
            RenderSystem.depthMask(false);
            chain.m_110023_(partialTick);
        } catch (IOException | RuntimeException exception) {
            reset();
            unavailable = true;
            AntikumaAddon.LOGGER.warn("Gimmi orb atmosphere could not be loaded", exception);
        } finally {
            // Runs after both success and failure, so later rendering gets depth writes, the depth
            // test, the default blend function and a white shader color back.
            main.m_83947_(true);
            RenderSystem.depthMask(true);
            RenderSystem.enableDepthTest();
            RenderSystem.defaultBlendFunc();
            RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        }
    }

    /**
     * Closes the chain and clears the effect and the failure flag, so the next visible frame
     * retries the build; the cached size is zeroed again at build time.
     */
    public static void reset() {
        if (chain != null) {
            chain.close();
            chain = null;
        }
        effect = null;
        unavailable = false;
    }
}
