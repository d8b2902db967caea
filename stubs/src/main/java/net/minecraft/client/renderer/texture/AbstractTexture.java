// Stand-in for Minecraft 1.20.1's AbstractTexture (SRG names): no GL texture.
package net.minecraft.client.renderer.texture;

public abstract class AbstractTexture implements AutoCloseable {
    @Override
    public void close() {
    }
}
