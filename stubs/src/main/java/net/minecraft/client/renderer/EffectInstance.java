// Stand-in for Minecraft 1.20.1's EffectInstance (SRG names): named uniforms, no GL program.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.shaders.AbstractUniform;
import java.util.HashMap;
import java.util.Map;

public class EffectInstance {
    private final String name;
    private final Map<String, AbstractUniform> uniforms = new HashMap<>();

    public EffectInstance(String name) {
        this.name = name;
    }

    public AbstractUniform m_108960_(String uniform) {
        // Any name makes a stored uniform here, whereas Minecraft returns a shared dummy for
        // unknown names.
        return uniforms.computeIfAbsent(uniform, key -> new AbstractUniform());
    }

    @Override
    public String toString() {
        return "EffectInstance[" + name + "]";
    }
}
