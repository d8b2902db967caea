// Stand-in for Minecraft 1.20.1's GuiGraphics (SRG names): draws nothing (fills only ask the buffer source for the gui render type), the pose stack is real.
package net.minecraft.client.gui;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Minecraft minecraft;
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.minecraft = minecraft;
        this.bufferSource = bufferSource;
    }

    public int m_280182_() {
        return minecraft.m_91268_().m_85445_();
    }

    public int m_280206_() {
        return minecraft.m_91268_().m_85446_();
    }

    public PoseStack m_280168_() {
        return pose;
    }

    /**
     * Minecraft writes a coloured quad into that buffer; here no quad is written.
     */
    public void m_280509_(int minX, int minY, int maxX, int maxY, int color) { bufferSource.m_6299_(RenderType.m_285907_()); }
    public void m_280024_(int minX, int minY, int maxX, int maxY, int colorFrom, int colorTo) { bufferSource.m_6299_(RenderType.m_285907_()); }
    /**
     * Empty here, as are the centered text, tooltip and blit calls below; Minecraft draws all of
     * them.
     */
    public void m_280656_(int minX, int maxX, int y, int color) { }
    public void m_280315_(int x, int minY, int maxY, int color) { }
    public void m_280637_(int x, int y, int width, int height, int color) { }

    public int m_280056_(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return x + font.m_92895_(text);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int color) { }
    public void m_280653_(Font font, Component text, int centerX, int y, int color) { }
    public void m_280557_(Font font, Component text, int mouseX, int mouseY) { }

    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height,
                          int textureWidth, int textureHeight) { }

    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
                          int regionWidth, int regionHeight, int textureWidth, int textureHeight) { }
}
