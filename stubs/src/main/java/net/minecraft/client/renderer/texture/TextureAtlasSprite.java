// Stand-in for Minecraft 1.20.1's TextureAtlasSprite (SRG names): UVs spanning 0..1.
package net.minecraft.client.renderer.texture;

import net.minecraft.resources.ResourceLocation;

public class TextureAtlasSprite {
    private final ResourceLocation name;

    public TextureAtlasSprite(ResourceLocation name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return "TextureAtlasSprite[" + name + "]";
    }

    public float m_118409_() { return 0.0F; }
    public float m_118410_() { return 1.0F; }
    public float m_118411_() { return 0.0F; }
    public float m_118412_() { return 1.0F; }

    /**
     * Gives u/16, so 8 maps to 0.5; a real sprite maps into its own region.
     */
    public float m_118367_(double u) {
        return (float) (u / 16.0D);
    }

    public float m_118393_(double v) {
        return (float) (v / 16.0D);
    }
}
