// Stand-in for Minecraft 1.20.1's PostChain (SRG names): passes and temp targets; processing is a no-op.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderTarget;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManager;

public class PostChain implements AutoCloseable {
    private final RenderTarget screenTarget;
    private final List<PostPass> passes = new ArrayList<>();
    private final Map<String, RenderTarget> targets = new HashMap<>();

    /**
     * The definition is never read, so no passes or targets are loaded, whereas Minecraft loads
     * them from its JSON file.
     */
    public PostChain(TextureManager textures, ResourceManager resources, RenderTarget screenTarget,
                     ResourceLocation definition) throws IOException {
        this.screenTarget = screenTarget;
    }

    public RenderTarget m_110036_(String name) {
        return targets.computeIfAbsent(name, key -> new RenderTarget(screenTarget.f_83915_, screenTarget.f_83916_));
    }

    public PostPass m_110042_(String name, RenderTarget in, RenderTarget out) throws IOException {
        PostPass pass = new PostPass(name, in, out);
        passes.add(pass);
        return pass;
    }

    public void m_110025_(int width, int height) {
        for (RenderTarget target : targets.values()) {
            target.f_83915_ = width;
            target.f_83916_ = height;
        }
    }

    /**
     * No passes run here, whereas Minecraft runs each pass in order.
     */
    public void m_110023_(float partialTick) {
    }

    @Override
    public void close() {
        passes.clear();
        targets.clear();
    }
}
