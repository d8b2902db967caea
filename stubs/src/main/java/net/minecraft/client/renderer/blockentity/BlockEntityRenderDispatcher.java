// Stand-in for Minecraft 1.20.1's BlockEntityRenderDispatcher: no block entity renderers.
package net.minecraft.client.renderer.blockentity;

public class BlockEntityRenderDispatcher {
}
