// Stand-in for Minecraft 1.20.1's RenderTarget (SRG names): sizes only, no GL.
package com.mojang.blaze3d.pipeline;

public class RenderTarget {
    public int f_83915_;
    public int f_83916_;

    public RenderTarget(int width, int height) {
        this.f_83915_ = width;
        this.f_83916_ = height;
    }

    public void m_83936_(int filterMode) {
    }

    public void m_83947_(boolean setViewport) {
    }

    public int m_83980_() {
        return 0;
    }
}
