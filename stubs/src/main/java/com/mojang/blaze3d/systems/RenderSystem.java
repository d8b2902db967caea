// Stand-in for Minecraft 1.20.1's RenderSystem: every call is a no-op.
package com.mojang.blaze3d.systems;

import com.mojang.blaze3d.platform.GlStateManager;
import java.util.function.Supplier;
import net.minecraft.client.renderer.ShaderInstance;

/**
 * Minecraft's versions set OpenGL blend, depth, cull and shader state; here nothing changes.
 */
public final class RenderSystem {
    private RenderSystem() {
    }

    public static void blendFunc(GlStateManager.SourceFactor source, GlStateManager.DestFactor dest) { }
    public static void defaultBlendFunc() { }
    public static void depthMask(boolean mask) { }
    public static void disableBlend() { }
    public static void enableBlend() { }
    public static void disableCull() { }
    public static void enableCull() { }
    public static void disableDepthTest() { }
    public static void enableDepthTest() { }
    public static void setShader(Supplier<ShaderInstance> shader) { }

    public static void setShaderColor(float red, float green, float blue, float alpha) { }
}
