// Stand-in for Minecraft 1.20.1's PostPass (SRG names): holds its effect and targets.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.util.function.IntSupplier;

public class PostPass {
    private final EffectInstance effect;

    public PostPass(String name, RenderTarget in, RenderTarget out) {
        this.effect = new EffectInstance(name);
    }

    public void m_110069_(String name, IntSupplier textureId, int width, int height) {
    }

    public EffectInstance m_110074_() {
        return effect;
    }
}
