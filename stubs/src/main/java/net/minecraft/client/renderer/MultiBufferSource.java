// Stand-in for Minecraft 1.20.1's MultiBufferSource (SRG names): buffers by render type; BufferSource drops vertices.
package net.minecraft.client.renderer;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final BufferBuilder builder;
        /** Plain host record: every render type a buffer was asked for, in order. */
        public final List<RenderType> requested = new ArrayList<>();

        public BufferSource(BufferBuilder builder) {
            this.builder = builder;
        }

        @Override
        public VertexConsumer m_6299_(RenderType renderType) {
            requested.add(renderType);
            return builder;
        }

        public void m_109912_(RenderType renderType) {
        }
    }
}
