// Stand-in for Minecraft 1.20.1's BufferUploader (SRG names): nothing is drawn; uploads are recorded.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

public final class BufferUploader {
    /** Plain host record: every finished buffer handed over for drawing, in order. */
    public static final List<BufferBuilder.RenderedBuffer> drawn = new ArrayList<>();

    private BufferUploader() {
    }

    public static void m_231202_(BufferBuilder.RenderedBuffer buffer) {
        drawn.add(buffer);
    }
}
